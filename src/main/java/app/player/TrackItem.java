package app.player;

import androidx.media3.common.Tracks;

/**
 * One track of a track group, with the name its row shows.
 */
public final class TrackItem {
    public final Tracks.Group group;
    public final int trackIndex;
    public final String name;

    public TrackItem(Tracks.Group group, int trackIndex, String name) {
        this.group = group;
        this.trackIndex = trackIndex;
        this.name = name;
    }
}
