package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.sytator.mobile.sytator.R;

/**
 * Settings list of tracks of one type; row 0 is a fixed extra row and track rows start at 1.
 */
public final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int type;

    public final PlayerControlView contextView;
    public final PlayerControlView playerView;

    /**
     * Group objects grouping all supported tracks of the corresponding type.
     */
    public List<TrackItem> trackGroups;

    public TrackAdapter(PlayerControlView playerView, int type) {
        trackGroups = new ArrayList<>();
        this.type = type;
        this.playerView = playerView;
        this.contextView = playerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        View itemView =
                LayoutInflater.from(contextView.getContext())
                                .inflate(R.layout.exo_styled_sub_settings_list_item, parent, false);
        return new TrackViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            default: {
                bindTrackItem((TrackViewHolder) holder, position);
                break;
            }
            case 1: {
                TrackViewHolder viewHolder = (TrackViewHolder) holder;
                {
                    bindTrackItem(viewHolder, position);
                    if (position > 0) {
                        TrackItem track = trackGroups.get(position - 1);
                        // For type 1 the check mark follows only the selection state, replacing
                        // the one bindTrackItem set.
                        int view = track.group.isTrackSelected(track.trackIndex) ? View.VISIBLE : View.INVISIBLE;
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
    public final int getItemCount() {
        // An empty list shows no rows at all, not even the extra row; 3 tracks give 4 rows.
        return trackGroups.isEmpty() ? 0 : 1 + trackGroups.size();
    }


    public final void bindTrackItem(TrackViewHolder holder, int position) {
        Player player = contextView.getPlayer();
        // With no player the row is left unbound, keeping whatever a recycled holder showed
        // before.
        if (player == null) {
            return;
        }
        if (position == 0) {
            switch (type) {
                case 0: {
                    holder.textView.setText(R.string.exo_track_selection_auto);
                    Player player2 = playerView.getPlayer();
                    Player temp = player2;
                    TrackSelectionParameters parameters = temp.getTrackSelectionParameters();


                    boolean hasTrackSelectionOverride = hasOverrideFor(parameters);

                    final View view = holder.checkView;

                    // The auto row is checked only while no group in this list has an override in
                    // the parameters.
                    int visibility = hasTrackSelectionOverride ? View.INVISIBLE : View.VISIBLE;

                    view.setVisibility(visibility);
                    PlayerClickHandler playerClickHandler = new PlayerClickHandler(1, this);
                    holder.itemView.setOnClickListener(playerClickHandler);
                    break;
                }
                default: {
                    holder.textView.setText(R.string.exo_track_selection_none);
                    boolean isTrackSelectionOff = true;
                    for (int i = 0; i < trackGroups.size(); i++) {
                        TrackItem track = trackGroups.get(i);
                        if (track.group.isTrackSelected(track.trackIndex)) {
                            // This group has the selected track.
                            isTrackSelectionOff = false;
                            break;
                        }
                    }
                    // The none row is checked only while no listed track is selected; an empty
                    // list leaves it checked.
                    holder.checkView.setVisibility(isTrackSelectionOff ? View.VISIBLE : View.INVISIBLE);

                    PlayerClickHandler playerClickHandler = new PlayerClickHandler(3, this);
                    holder.itemView.setOnClickListener(playerClickHandler);
                    break;
                }
            }
        } else {
            TrackItem track = trackGroups.get(position - 1);
            TrackGroup trackGroup = track.group.getMediaTrackGroup();

            Player xPlayer = player;
            {
                TrackSelectionParameters trackSelectionParameters = xPlayer.getTrackSelectionParameters();

                // A track row is checked only when its group has an override and this track is
                // selected.
                boolean override = trackSelectionParameters.overrides.get(trackGroup) != null && track.group.isTrackSelected(track.trackIndex);
                holder.textView.setText(track.name);

                holder.checkView.setVisibility(override ? View.VISIBLE : View.INVISIBLE);

                ActionClickListener trackClickListener = new ActionClickListener(this, player, trackGroup, track, 0);

                holder.itemView.setOnClickListener(trackClickListener);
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
                    int view = track.group.isTrackSelected(track.trackIndex) ? View.VISIBLE : View.INVISIBLE;
                    viewHolder.checkView.setVisibility(view);
                }
                break;
            }
        }
    }

    public boolean hasOverrideFor(TrackSelectionParameters trackSelectionParameters) {
        for (int i = 0; i < trackGroups.size(); i++) {
            TrackGroup mediaTrackGroup = trackGroups.get(i).group.getMediaTrackGroup();
            // Only groups in this adapter's list count; overrides for other groups are ignored.
            if (trackSelectionParameters.overrides.containsKey(mediaTrackGroup)) {
                return true;
            }
        }
        return false;
    }

    public void setTrackGroups(List<TrackItem> trackGroups) {
        boolean hasSelectionOverride = false;
        for (int i = 0; i < trackGroups.size(); i++) {
            if (trackGroups.get(i).group.isTrackSelected(trackGroups.get(i).trackIndex)) {
                hasSelectionOverride = true;
                break;
            }
        }
        this.trackGroups = trackGroups;
    }
}
