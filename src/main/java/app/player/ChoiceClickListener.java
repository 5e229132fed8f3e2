/*
 * Click handler for one row of the playback speed list. If the row differs from the selected one
 * and the control has a player, the player takes the speed stored at that position in the
 * adapter's float array. The selection then moves to the row and the whole list redraws.
 */
package app.player;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

/**
 * Kind 0: picking a playback speed row sets that speed on the control's player.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final MixedListAdapter adapter;
    public final int position;
    public final int kind;

    public ChoiceClickListener(MixedListAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Player player = ((PlayerControlView) adapter.extra).getPlayer();
        if (position != adapter.selectedPosition && player != null) {
            player.setPlaybackSpeed(((float[]) adapter.items)[position]);
        }
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
