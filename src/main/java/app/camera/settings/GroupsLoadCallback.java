/*
 * Handles the result of loading groups for CameraGroupFragment, and the progress view is hidden on
 * every outcome. A successful non-empty response replaces the fragment's groups, groupTree and
 * rootGroups, builds a fresh GroupHost page and pager adapter, re-attaches the page listener and
 * refreshes the group name and check icon. A successful response with no groups changes nothing.
 * Failures show a message, which onError follows with the error text.
 */
package app.camera.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;
import ru.sytator.mobile.sytator.api.pojo.DevAndGroupsResponse;
import ru.sytator.mobile.sytator.api.pojo.Group;
import grouping.GroupTree;
import adapters.GroupPagerAdapter;

public final class GroupsLoadCallback implements MobileRetrofitService.OnMobileRestHandler.OnDevAndGroupsCallback {

    public final CameraGroupFragment fragment;

    public GroupsLoadCallback(CameraGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(RestState state, DevAndGroupsResponse response) {
        CameraGroupFragment fragment = this.fragment;
        View view = fragment.progress;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (state == RestState.SUCCESS) {
            List<Group> groups = response.groups;
            // Null or empty groups leave the earlier tree, adapter and pager in place.
            if (groups != null && !groups.isEmpty()) {
                List loadedGroups = response.groups;
                fragment.groups = loadedGroups;
                GroupTree groupTree = new GroupTree(loadedGroups);
                fragment.groupTree = groupTree;
                // rootGroups is a copy of the tree's roots. The same list goes into the GroupHost
                // arguments under "roots".
                ArrayList roots = new ArrayList(groupTree.roots);
                fragment.rootGroups = roots;
                GroupHost groupHost = new GroupHost();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("roots", roots);
                groupHost.setArguments(bundle);
                // Besides the bundle, GroupHost holds a direct reference back to the fragment.
                groupHost.groupFragment = fragment;
                // Each load builds a new adapter whose only page is this GroupHost.
                fragment.adapter = new GroupPagerAdapter(fragment.getFragmentManager());
                fragment.adapter.pages.add(groupHost);
                // pager is used without a null check, so it must exist before the load returns.
                fragment.pager.setAdapter(fragment.adapter);
                // the listener of an earlier load goes with its adapter
                fragment.pager.clearOnPageChangeListeners();
                fragment.pager.addOnPageChangeListener(new SelectionListener(0, fragment));
                fragment.refreshGroupName();
                fragment.updateCheckIcon();
                // firstLoad is true after each successful load; AddGroupMenuListener recomputes it
                // when its menu item is clicked.
                fragment.firstLoad = true;
            }
        } else {
            fragment.showMessage(fragment.resolveString(2131952068));
            Log.e("getCameraGroups", "getGroups state ERROR");
        }
    }

    @Override
    public final void onError(String error) {
        CameraGroupFragment fragment = this.fragment;
        View view = fragment.progress;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // The error text follows the resource string, separated by a space.
        fragment.showMessage(fragment.resolveString(2131952068) + " " + error);
        Log.e("getCameraGroups", "getGroups onError: " + error);
    }
}
