package app.camera.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.player.MixedListAdapter;
import callbacks.CallbackWrapper;
import grouping.GroupItem;
import ru.sytator.mobile.sytator.api.pojo.Group;

/**
 * One page of the group pager: the groups of one level ("roots"); group is the group whose
 * sub-groups these are, null on the first page.
 */
public class GroupHost extends Fragment {
    public Group group;
    public GroupScreen holder;
    public CameraGroupFragment groupFragment;
    public ArrayList<GroupItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (holder == null) {
            holder = groupFragment;
        }
        items = requireArguments().getParcelableArrayList("roots");
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new MixedListAdapter(requireContext(), items, new CallbackWrapper(10, this)));
        return list;
    }

    /** A tap on a row opens the page of that group. */
    public void openGroup(int position) {
        if (holder != null && items != null && position >= 0 && position < items.size()) {
            holder.openGroup(items.get(position));
        }
    }
}
