// Stand-in for the giraffeplayer2 VideoView (an ijkplayer-based native player, not served): it
// keeps the source, the listener and a GiraffePlayer whose state follows the calls; decoding and
// drawing the picture are the host's part.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private VideoInfo videoInfo;
    private GiraffePlayer player;
    private PlayerListener playerListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView setVideoPath(String path) {
        if (player != null) {
            player.stop();
        }
        videoInfo = new VideoInfo(Uri.parse(path));
        player = new GiraffePlayer(this);
        return this;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    public VideoView setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
        return this;
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }
}
