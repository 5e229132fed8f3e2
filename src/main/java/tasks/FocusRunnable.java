package tasks;

import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.settings.TariffsFragment;
import app.cameras.ui.CameraListFragment;

import android.graphics.Rect;
import android.view.View;

import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

/**
 * Runnable posted to a view once it is laid out; kind selects the action on target.
 */
public final class FocusRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FocusRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17: {
                // focus back on the chosen tariff row after the list redrew
                TariffsFragment fragment = (TariffsFragment) target;
                if (fragment.tariffList != null && fragment.adapter != null) {
                    RecyclerView.ViewHolder holder = fragment.tariffList.findViewHolderForAdapterPosition(fragment.adapter.selectedPosition);
                    (holder != null ? holder.itemView : fragment.tariffList).requestFocus();
                }
                return;
            }
            case 14: {
                // the 2x2 grid loses its focus border once focus left all four players
                CameraActivity activity = (CameraActivity) target;
                if (!activity.player0.hasFocus() && !activity.player1.hasFocus() && !activity.player2.hasFocus() && !activity.player3.hasFocus()) {
                    activity.playerContainerFullscreen.setBackground(null);
                    activity.playerContainerFullscreen.setPadding(0, 0, 0, 0);
                }
                return;
            }
            case 22: {
                // the keyboard for the camera search field
                CameraListFragment fragment = (CameraListFragment) target;
                InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(fragment.searchField, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 24: {
                // keeps keyboardHeight (px) up to date, so messages are raised above the keyboard
                LoginActivity activity = (LoginActivity) target;
                View root = activity.snackbarHost;
                root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    Rect visible = new Rect();
                    root.getWindowVisibleDisplayFrame(visible);
                    activity.keyboardHeight = root.getRootView().getHeight() - visible.bottom;
                });
                return;
            }
            default:
        }
    }
}
