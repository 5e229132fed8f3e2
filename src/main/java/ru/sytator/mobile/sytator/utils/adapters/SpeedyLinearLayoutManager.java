/*
 * A linear layout manager whose smooth scrolls use a ScaledScroller instead of the default
 * scroller.
 */
package ru.sytator.mobile.sytator.utils.adapters;

import app.camera.handlers.ScaledScroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public SpeedyLinearLayoutManager(int orientation) {
        // Uses the application context and never reverses the layout.
        super(SYTATORApplication.instance, orientation, false);
    }

    /**
     * The four-argument form RecyclerView calls when this manager is named in XML.
     */
    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A new scroller is built for each call, because a SmoothScroller is started only once.
        RecyclerView.SmoothScroller scroller = new ScaledScroller(recyclerView.getContext(), 2);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
