package holders;

import android.view.View;

import app.camera.settings.GroupHost;
import app.player.MixedListAdapter;
import callbacks.CallbackWrapper;

/**
 * Kind 1: a tap on a group row marks it and opens the page of that group.
 */
public final class GroupClickListener implements View.OnClickListener {
    public final MixedListAdapter adapter;
    public final int position;
    public final int kind;

    public GroupClickListener(MixedListAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        ((GroupHost) ((CallbackWrapper) adapter.extra).owner).openGroup(position);
    }
}
