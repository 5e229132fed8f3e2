/*
 * Reacts to layout changes of a view for one of three targets, picked by kind: a PlayerControlView
 * whose popup is placed again when the view's size changes, a FragmentState whose compact mode is
 * worked out again from the space its container leaves for its child views, and a
 * CarouselLayoutManager that gets a posted task whenever the bounds move. Each cast relies on the
 * constructor pairing that kind with that target type. Kinds 0 and 1 are matched exactly, and
 * every other kind takes the carousel path. Follow-up work is posted to the view rather than run
 * inside the callback.
 */
package app.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.media3.ui.PlayerControlView;

import com.google.android.material.carousel.CarouselLayoutManager;

import E1.t_2;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public LayoutChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0: {
                float[] values = PlayerControlView.h1;
                var dialogPlayer = (PlayerControlView) target;
                {
                    // Only a change of width or height counts here; a move that keeps the same
                    // size leaves the popup where it is.
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        PopupWindow popupWindow = ((PlayerControlView) dialogPlayer).r;
                        if (popupWindow.isShowing()) {
                            dialogPlayer.p();
                            // With the popup still showing, it is anchored to v again at x = view
                            // width - popup width - s and y = -(popup height) - s. For a 1080 px
                            // view, a 400 px popup and s of 12, x is 668. The two -1 arguments
                            // keep the popup's current size.
                            popupWindow.update(v, dialogPlayer.getWidth() - popupWindow.getWidth() - dialogPlayer.s, -popupWindow.getHeight() - dialogPlayer.s, -1, -1);
                        }
                    }
                    break;
                }
            }
            case 1: {
                FragmentState dialog = (FragmentState) target;
                {
                    FragmentState adapter = dialog;

                    // This is the space inside the container's padding; a 1000 px wide container
                    // with 16 px of padding on each side gives 968.
                    int availableWidth = (adapter.container.getWidth() - adapter.container.getPaddingLeft()) - adapter.container.getPaddingRight();
                    int availableHeight = adapter.container.getHeight() - adapter.container.getPaddingBottom() - adapter.container.getPaddingTop();

                    View middleView = adapter.middleView;
                    int middleWidth = FragmentState.widthWithMargins(middleView)
                            - (middleView != null ? middleView.getPaddingLeft() + middleView.getPaddingRight() : 0);
                    int middleHeight = 0;
                    if (middleView != null) {
                        middleHeight = middleView.getHeight();
                        ViewGroup.LayoutParams layoutParams = middleView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                            middleHeight += params.topMargin + params.bottomMargin;
                        }
                        // The middle view's height counts its margins but not its own padding.
                        middleHeight -= middleView.getPaddingTop() + middleView.getPaddingBottom();
                    }

                    // The width needed is the larger of the middle view's width and the start and
                    // end views side by side.
                    int requiredWidth = Math.max(middleWidth,
                            FragmentState.widthWithMargins(adapter.startView) + FragmentState.widthWithMargins(adapter.endView));

                    View barView = adapter.barView;
                    int barHeight = 0;
                    if (barView != null) {
                        barHeight = barView.getHeight();
                        ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                            barHeight += params.topMargin + params.bottomMargin;
                        }
                    }

                    // Compact mode when the controls no longer fit into the available space.
                    boolean compact = !(availableWidth > requiredWidth && availableHeight > barHeight * 2 + middleHeight);
                    if (adapter.compactMode != compact) {
                        adapter.compactMode = compact;
                        // Runnable kind 1 is posted only when the mode flips, so repeated layouts
                        // in the same mode post nothing.
                        v.post(new LayoutRunnable(adapter, 1));
                    }
                    boolean widthChanged = right - left != oldRight - oldLeft;
                    // Kind 2 is posted only outside compact mode and only on a width change; a
                    // change of height alone does not trigger it.
                    if (!(adapter.compactMode) && widthChanged) {
                        v.post(new LayoutRunnable(adapter, 2));
                        break;
                    }
                    break;
                }
            }
            default: {
                CarouselLayoutManager dialogPlayer = (CarouselLayoutManager) target;
                {
                    // Any change of position or size counts here, unlike kind 0, which ignores
                    // moves.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        v.post(new t_2(11, dialogPlayer));
                        break;
                    }

                    break;
                }
            }
        }
    }
}
