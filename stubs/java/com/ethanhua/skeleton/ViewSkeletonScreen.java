// Stand-in for the Skeleton library's ViewSkeletonScreen (com.ethanhua:skeleton, not served): show() puts a
// placeholder layout, painted in the shimmer colour, in the place of the bound view; hide() puts the view back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public final class ViewSkeletonScreen {
    private final View actualView;
    private final int layoutId;
    private final int color;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutId = builder.layoutId;
        color = builder.color;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutId, parent, false);
        // The colour becomes a flat background; the library uses it as the shimmer highlight and
        // by default animates the placeholder.
        skeletonView.setBackgroundColor(color);
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
    }

    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, actualView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static final class Builder {
        private final View view;
        private int layoutId;
        private int color;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder color(int colorRes) {
            this.color = ContextCompat.getColor(view.getContext(), colorRes);
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
