/*
 * Feeds a settings list of tracks for the control view. Row 0 is a fixed choice, labelled auto
 * when type is 0 and none otherwise, and each later row shows trackGroups[position - 1]. The row
 * count from a() sets how many rows g creates and e binds. e hands each row to bindTrackItem,
 * which sets its label, check mark and click listener from the list and from the parameters that
 * R() returns on the view's Q0. Clicks on row 0 go to PlayerClickHandler with kind 1 or 3, and
 * clicks on the other rows go to ActionClickListener kind 0.
 */
package app.player;

import E1.F_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.List;

import ru.sytator.mobile.sytator.R;

import w1.L_2;
import w1.S_2;
import w1.W_2;

public final class TrackAdapter extends O2.A_2 {

    /**
     * A value of 0 makes row 0 the auto row. Any other value makes it the none row, and a value of
     * 1 also gets the extra check-mark pass in e.
     */
    public final int type;

    /**
     * The constructor sets this field and playerView to the same view; this one is used for
     * inflating and for reading Q0.
     */
    public final PlayerControlView contextView;
    public final PlayerControlView playerView;

    /**
     * Group objects grouping all supported tracks of the corresponding type.
     */
    public List<TrackItem> trackGroups;

    public TrackAdapter(PlayerControlView playerView, int type) {
        // The list starts empty, so a() reports no rows until setTrackGroups runs.
        trackGroups = new ArrayList<>();
        this.type = type;
        this.playerView = playerView;
        this.contextView = playerView;
    }

    @Override
    public final O2.Z_2 g(
            ViewGroup parent,
            int viewType) {
        View itemView =
                LayoutInflater.from(contextView.getContext())
                                .inflate(R.layout.exo_styled_settings_list_item, parent, false);
        // Every row uses the same layout, so viewType is ignored.
        return new TrackViewHolder(itemView);
    }

    @Override
    public void e(O2.Z_2 holder, int position) {
        switch (type) {
            default: {
                bindTrackItem((TrackViewHolder) holder, position);
                break;
            }
            case 1: {
                TrackViewHolder viewHolder = (TrackViewHolder) holder;
                {
                    bindTrackItem(viewHolder, position);
                    // Row 0 is left as bindTrackItem set it. For later rows the check mark then
                    // follows only the flag in group.e, replacing the check from bindTrackItem,
                    // which also required an entry in the parameters.
                    if (position > 0) {
                        TrackItem track = trackGroups.get(position - 1);
                        int view = track.group.e[track.trackIndex] ? View.VISIBLE : View.INVISIBLE;
                        viewHolder.checkView.setVisibility(view);
                    }
                    break;
                }
            }
        }
    }

    private void logMessage(String str) {
    }

    @Override
    public final int a() {
        // The list gives no rows at all when it is empty, and otherwise one extra row for row 0;
        // three tracks give four rows.
        return trackGroups.isEmpty() ? 0 : 1 + trackGroups.size();
    }


    public final void bindTrackItem(TrackViewHolder holder, int position) {
        L_2 player = contextView.Q0;
        if (player == null) {
            // With no Q0, the row is left as it was, including its label and listener.
            return;
        }
        if (position == 0) {
            switch (type) {
                case 0: {
                    holder.textView.setText(R.string.exo_track_selection_auto);
                    L_2 player2 = playerView.Q0;
                    F_2 temp = (F_2) player2;
                    W_2 parameters = temp.R();


                    boolean hasTrackSelectionOverride = hasOverrideFor(parameters);

                    final View view = holder.checkView;

                    // The auto row is checked only when no group in the list has an entry in the
                    // parameters' v.
                    int visibility = hasTrackSelectionOverride ? View.INVISIBLE : View.VISIBLE;

                    view.setVisibility(visibility);
                    PlayerClickHandler playerClickHandler = new PlayerClickHandler(1, this);
                    holder.a.setOnClickListener(playerClickHandler);
                    break;
                }
                default: {
                    holder.textView.setText(R.string.exo_track_selection_none);
                    boolean isTrackSelectionOff = true;
                    for (int i = 0; i < trackGroups.size(); i++) {
                        TrackItem track = trackGroups.get(i);
                        if (track.group.e[track.trackIndex]) {
                            // This group has the selected track.
                            isTrackSelectionOff = false;
                            break;
                        }
                    }
                    // The none row is checked only when no track has its group.e flag set; with an
                    // empty list it stays checked.
                    holder.checkView.setVisibility(isTrackSelectionOff ? View.VISIBLE : View.INVISIBLE);

                    PlayerClickHandler playerClickHandler = new PlayerClickHandler(3, this);
                    holder.a.setOnClickListener(playerClickHandler);
                    break;
                }
            }
        } else {
            TrackItem track = trackGroups.get(position - 1);
            S_2 trackGroup = track.group.b;

            F_2 xPlayer = (F_2) player;
            {
                W_2 trackSelectionParameters = xPlayer.R();

                // A track row is checked only when its group has an entry in v and its own flag in
                // group.e is set; either one alone leaves it unchecked.
                boolean override = trackSelectionParameters.v.get(trackGroup) != null && track.group.e[track.trackIndex];
                holder.textView.setText(track.name);

                holder.checkView.setVisibility(override ? View.VISIBLE : View.INVISIBLE);

                ActionClickListener trackClickListener = new ActionClickListener(this, player, trackGroup, track, 0);

                holder.a.setOnClickListener(trackClickListener);
            }
        }
    }

    // Binds a row; for type 1 it also shows the check mark of a selected track.
    public void bindTrackRow(TrackViewHolder viewHolder, int position) {
        switch (type) {
            default: {
                bindTrackItem(viewHolder, position);
                break;
            }
            case 1: {
                bindTrackItem(viewHolder, position);
                if (position > 0) {
                    TrackItem track = trackGroups.get(position - 1);
                    int view = track.group.e[track.trackIndex] ? View.VISIBLE : View.INVISIBLE;
                    viewHolder.checkView.setVisibility(view);
                }
                break;
            }
        }
    }

    public boolean hasOverrideFor(W_2 trackSelectionParameters) {
        for (int i = 0; i < trackGroups.size(); i++) {
            S_2 mediaTrackGroup = trackGroups.get(i).group.b;
            // The loop returns on the first match, and an empty list gives false.
            if (trackSelectionParameters.v.containsKey(mediaTrackGroup)) {
                return true;
            }
        }
        return false;
    }

    public void setTrackGroups(List<TrackItem> trackGroups) {
        boolean hasSelectionOverride = false;
        for (int i = 0; i < trackGroups.size(); i++) {
            if (trackGroups.get(i).group.e[trackGroups.get(i).trackIndex]) {
                hasSelectionOverride = true;
                break;
            }
        }
        // When D is non-null, it gets drawable I0 and description K0 if any track in the new list
        // has its flag set, and J0 and L0 otherwise. The check runs on the new list before that
        // list replaces the old one.
        if (playerView.D != null) {
            playerView.D.setImageDrawable(
                    hasSelectionOverride ? playerView.I0 : playerView.J0);

            String str = hasSelectionOverride ? playerView.K0 : playerView.L0;
            playerView.D.setContentDescription(str);
        }
        this.trackGroups = trackGroups;
    }
}
