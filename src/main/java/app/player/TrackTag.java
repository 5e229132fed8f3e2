package app.player;

import androidx.media3.common.Tracks;

/**
 * Set as the tag of a track row; onClick reads both fields to edit that group's override.
 */
public final class TrackTag
{
    public final Tracks.Group group;
    public final int trackIndex;

    public TrackTag(
            Tracks.Group group,
            int trackIndex
    ) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
