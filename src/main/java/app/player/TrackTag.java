/*
 * Pairs a track group with one track's index within it, both fixed at construction.
 */
package app.player;

import w1.X_2;

public final class TrackTag
{
    public final X_2 group;
    public final int trackIndex;

    public TrackTag(
            X_2 group,
            int trackIndex
    ) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
