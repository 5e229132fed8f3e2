/*
 * Lets horizontal scrolling be turned off at run time. While scrollEnable is false, both the
 * intercept handler and the touch handler return false without calling the superclass. The scroll
 * view then neither takes a drag away from its child nor scrolls on its own.
 */
package ru.sytator.mobile.sytator.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose scrolling can be switched off, so touches reach the child.
 */
public class CustomHScrollView extends HorizontalScrollView {
    private boolean scrollEnable = true;

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
