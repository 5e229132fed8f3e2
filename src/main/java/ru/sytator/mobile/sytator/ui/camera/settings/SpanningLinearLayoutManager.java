package ru.sytator.mobile.sytator.ui.camera.settings;

import O2.J_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that gives every child an equal share of the space along its orientation.
 */
public class SpanningLinearLayoutManager extends LinearLayoutManager {
    public SpanningLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public SpanningLinearLayoutManager(int orientational) {
        super(orientational);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final boolean d() {
        return false;
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final boolean e() {
        return false;
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final boolean f(J_2 layoutParams) {
        return layoutParams != null;
    }

    // Sizes an item so that all items share the available space along the orientation
    public final void applySpanSize(J_2 layoutParams) {
        int orientation = this.p;

        if (orientation == 0) {
            layoutParams.width = (int) Math.round((double) (n - F() - E()) / B());
        } else if (orientation == 1) {
            layoutParams.height = (int) Math.round((double) (o - D() - G()) / B());
        }
    }

    @Override
    public final J_2 r() {
        // All three layout-params factories pass through applySpanSize, so every child gets the
        // span size however its params are created.
        J_2 layoutParams = super.r();
        applySpanSize(layoutParams);
        return layoutParams;
    }

    @Override
    public final J_2 s(Context context, AttributeSet attributeSet) {
        J_2 layoutParams = new J_2(context, attributeSet);
        applySpanSize(layoutParams);
        return layoutParams;
    }

    @Override
    public final J_2 t(ViewGroup.LayoutParams layoutParams) {
        J_2 layoutParams1 = super.t(layoutParams);
        applySpanSize(layoutParams1);
        return layoutParams1;
    }
}
