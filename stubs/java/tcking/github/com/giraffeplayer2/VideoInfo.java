// Stand-in for the giraffeplayer2 VideoInfo: the source a VideoView was given.
package tcking.github.com.giraffeplayer2;

import android.net.Uri;

public final class VideoInfo {
    private final Uri uri;

    public VideoInfo(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
