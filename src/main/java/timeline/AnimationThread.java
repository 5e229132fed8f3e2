package timeline;

import ru.sytator.mobile.sytator.custom.TimeRuler;

/**
 * Moves the ruler's cursor on with the playing video: once a second by speed seconds, unless the
 * ruler is locked (paused), stopped or being scrolled by the user. Interrupting it ends it.
 */
public final class AnimationThread extends Thread {
    public final TimeRuler ruler;
    public float position;
    public int speed = 1;
    public volatile boolean running = true;
    public volatile boolean locked;

    public AnimationThread(TimeRuler ruler) {
        super("TimeRulerAnimation");
        this.ruler = ruler;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!running || locked || ruler.scrollLocked || ruler.scrolling || ruler.pixelsPerDay <= 0) {
                continue;
            }
            position += ruler.pixelsPerDay * speed / 86400f;
            ruler.currentSeconds = Math.min(86399, (int) (position * 86400 / ruler.pixelsPerDay));
            ruler.postInvalidate();
        }
    }
}
