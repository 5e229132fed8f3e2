// Stand-in for com.dinuscxj:recyclerrefreshlayout (not served): a container whose child is pulled
// down from its top to ask for a refresh; setRefreshing shows or ends the refreshing state.
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RecyclerRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public enum RefreshStyle { NORMAL, PINNED, FLOAT }

    private OnRefreshListener listener;
    private boolean refreshing;
    private View refreshView;
    private RefreshStyle refreshStyle = RefreshStyle.NORMAL;
    private float downY;
    private final int pullDistance;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshView != null) {
            refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    /** The view shown at the top while refreshing. */
    public void setRefreshView(View view, ViewGroup.LayoutParams params) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, params);
    }

    /**
     * The style is stored but never read here; the library lays out the refresh view differently
     * for each style.
     */
    public void setRefreshStyle(RefreshStyle style) {
        refreshStyle = style;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && child != null && !child.canScrollVertically(-1) && event.getY() - downY > pullDistance) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        // This always returns false, so the child keeps every touch and is never dragged; the
        // library takes over the pull and moves the child with it.
        return false;
    }
}
