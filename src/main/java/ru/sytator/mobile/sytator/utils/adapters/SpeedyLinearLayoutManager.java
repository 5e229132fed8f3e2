package ru.sytator.mobile.sytator.utils.adapters;

import scroll.PositionScroller;

import app.camera.handlers.ScaledScroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public SpeedyLinearLayoutManager(int orientation) {
        super(orientation);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, final int position) {
        PositionScroller scroller = new ScaledScroller(recyclerView.getContext(), 2);
        scroller.targetPosition = position;
        startSmoothScroll(scroller);
    }
}
