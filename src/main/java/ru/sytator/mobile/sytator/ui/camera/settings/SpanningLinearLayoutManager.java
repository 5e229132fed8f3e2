/*
 * A LinearLayoutManager that never scrolls and sizes each child so the items split the available
 * space evenly along its orientation. Every factory that creates layout params passes them through
 * applySpanSize, which divides the width or height, minus padding, by the item count.
 */
package ru.sytator.mobile.sytator.ui.camera.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

public class SpanningLinearLayoutManager extends LinearLayoutManager {
    public SpanningLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public SpanningLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final boolean canScrollHorizontally() {
        return false;
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final boolean canScrollVertically() {
        return false;
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final boolean checkLayoutParams(LayoutParams layoutParams) {
        // Any non-null params are accepted, so RecyclerView keeps a child's existing params
        // instead of regenerating and resizing them.
        return layoutParams != null;
    }

    // Sizes an item so that all items share the available space along the orientation
    public final void applySpanSize(LayoutParams layoutParams) {
        int orientation = getOrientation();

        // 0 is horizontal and 1 is vertical. For example, a width of 1080 with 20 padding on each
        // side and 7 items gives 1040 / 7 = 148.57, which rounds to 149 per item, so the rounded
        // sizes can add up to a little more than the space.
        if (orientation == 0) {
            layoutParams.width = (int) Math.round((double) (getWidth() - getPaddingRight() - getPaddingLeft()) / getItemCount());
        } else if (orientation == 1) {
            layoutParams.height = (int) Math.round((double) (getHeight() - getPaddingBottom() - getPaddingTop()) / getItemCount());
        }
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        // The superclass defaults are kept and only the size along the orientation is replaced.
        LayoutParams layoutParams = super.generateDefaultLayoutParams();
        applySpanSize(layoutParams);
        return layoutParams;
    }

    @Override
    public final LayoutParams generateLayoutParams(Context context, AttributeSet attributeSet) {
        LayoutParams layoutParams = new LayoutParams(context, attributeSet);
        applySpanSize(layoutParams);
        return layoutParams;
    }

    @Override
    public final LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        LayoutParams params = super.generateLayoutParams(layoutParams);
        applySpanSize(params);
        return params;
    }
}
