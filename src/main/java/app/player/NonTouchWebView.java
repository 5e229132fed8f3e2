/*
 * A WebView that still lets its superclass handle every touch and click, yet reports each one as
 * unhandled.
 */
package app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class NonTouchWebView extends WebView
{
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent)
    {
        {
            super.onTouchEvent(motionEvent);
        }
        // Returning false tells the parent the touch was not consumed, so it can handle the event
        // itself.
        return false;
    }

    @Override
    public final boolean performClick()
    {
        {
            super.performClick();
        }
        return false;
    }

    public NonTouchWebView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
    }

}
