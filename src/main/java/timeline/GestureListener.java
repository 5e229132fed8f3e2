/*
 * Gesture handling for the time ruler. onDown clears the long-press flag. onScroll drags
 * scrollPosition by the finger's distance, and onSingleTapUp moves the cursor to the tapped point
 * and seeks. Both the scroll and the tap first remove everything pending on the ruler's handler.
 */
package timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ru.sytator.mobile.sytator.custom.TimeRuler;

/**
 * Dragging moves the cursor through the day; a tap puts the cursor where it lands (or keeps it when
 * the selector itself is tapped) and seeks there.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimeRuler ruler;

    public GestureListener(TimeRuler ruler) {
        this.ruler = ruler;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        ruler.longPressFired = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ruler.handler.removeCallbacksAndMessages(null);
        ruler.scrolling = true;
        // Clamped to the range 0 to pixelsPerDay. distanceX is positive when the finger moves
        // left, so a left drag moves the cursor later in the day. For example, at 500 of 1000 px a
        // 30 px left drag gives 530; at 990 it stops at 1000.
        ruler.scrollPosition = Math.max(0, Math.min(ruler.pixelsPerDay, ruler.scrollPosition + distanceX));
        ruler.updateCurrentSeconds();
        ruler.updateScrollOffset();
        ruler.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ruler.handler.removeCallbacksAndMessages(null);
        // The release that ends a long press is ignored, so it neither moves the cursor nor seeks.
        if (ruler.longPressFired) {
            return true;
        }
        // A tap inside the enlarged selector area keeps the current position. Anywhere else,
        // scrollX plus the tap's x becomes the new position, clamped like the drag.
        if (!TimeRuler.getExtendedSelectorRectOf(ruler).contains(e.getX(), e.getY())) {
            ruler.scrollPosition = Math.max(0, Math.min(ruler.pixelsPerDay, ruler.scrollX + e.getX()));
            ruler.updateCurrentSeconds();
        }
        TimeRuler.pushSelectTimeToListener(ruler);
        ruler.onSelectorActivated();
        ruler.invalidate();
        return true;
    }
}
