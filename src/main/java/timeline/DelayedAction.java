package timeline;

import app.camera.handlers.CameraCallbacks;
import ru.sytator.mobile.sytator.custom.TimeRuler;

/**
 * A long press on the ruler, 700 ms after a touch (kind 0) or a centre key press (kind 1): it opens
 * the ruler scale dialog; the release that follows is then ignored.
 */
public final class DelayedAction implements Runnable {
    public final TimeRuler ruler;
    public final int kind;

    public DelayedAction(TimeRuler ruler, int kind) {
        this.ruler = ruler;
        this.kind = kind;
    }

    @Override
    public void run() {
        ruler.longPressFired = true;
        ruler.scrolling = false;
        if (ruler.seekListener instanceof CameraCallbacks) {
            ((CameraCallbacks) ruler.seekListener).showListDialog();
        }
    }
}
