/*
 * Opens the dialog for creating a camera group when its menu item is clicked, or only shows a
 * message in demo mode. It first sets CameraGroupFragment.firstLoad from whether the current group
 * has a name, then uses that flag to shape the dialog. In the short form only the name field and
 * the create and cancel buttons are shown; in the long form a line with the group name and a
 * second create button appear as well. The two create buttons get GroupDialogClickListener with
 * types 0 and 1, which create a group under the current group or with an empty parent.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import grouping.GroupTree;

public final class AddGroupMenuListener implements MenuItem.OnMenuItemClickListener {

    public final CameraGroupFragment fragment;

    public AddGroupMenuListener(CameraGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean isDemo = MobileRetrofitService.getInstance().isDemo();
        CameraGroupFragment fragment = this.fragment;

        if (isDemo) {
            fragment.showMessage(fragment.resolveString(2131952055));
        } else {
            GroupTree groupTree = fragment.groupTree;
            String groupName = "";
            if (groupTree != null) {
                groupName = groupTree.getGroupName(fragment.groupId);
                // firstLoad is true when there is no tree yet or the current group's name is
                // empty, and false otherwise. For example, a null groupTree gives true and the
                // short form of the dialog.
                if (groupName.isEmpty()) {
                    fragment.firstLoad = true;
                } else {
                    fragment.firstLoad = false;
                }
            } else {
                fragment.firstLoad = true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), 2132017458);
            View view = fragment.getLayoutInflater().inflate(2131558501, (ViewGroup) fragment.requireView().findViewById(2131362245));
            builder.setView(view);

            EditText input = view.findViewById(2131362468);
            // Both lookups return the same text view: it is hidden in the short form, and its text
            // is a format string filled with groupName.
            view.findViewById(2131362488).setVisibility(fragment.firstLoad ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(2131362488)).setText(fragment.getString(2131951945, groupName));

            AlertDialog dialog = builder.create();

            TextView createButton = view.findViewById(2131362243);
            createButton.setOnClickListener(new GroupDialogClickListener(this.fragment, input, dialog, 0));

            TextView createRootButton = view.findViewById(2131363134);
            // The second create button is shown only in the long form, together with the group
            // name line.
            createRootButton.setVisibility(fragment.firstLoad ? View.GONE : View.VISIBLE);
            createRootButton.setOnClickListener(new GroupDialogClickListener(this.fragment, input, dialog, 1));

            TextView cancelButton = view.findViewById(2131362176);
            cancelButton.setOnClickListener(new DismissClickListener2(dialog, 6));

            // In the short form two buttons are visible and take 0.5 weight each. In the long form
            // the root button is also visible, and these two take 0.3 each.
            if (fragment.firstLoad) {
                cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                createButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            } else {
                cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
                createButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
                // Only the long form relabels the first create button.
                createButton.setText(fragment.getString(2131952761));
            }

            dialog.show();
        }

        // Returning false reports the click as not consumed to the menu system.
        return false;
    }
}
