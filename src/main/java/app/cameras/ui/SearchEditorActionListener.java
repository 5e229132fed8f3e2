package app.cameras.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final CameraListFragment fragment;

    public SearchEditorActionListener(CameraListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isEnterKey;
        boolean imeActionDone;

        switch (this.mode) {
            case 0: {
                boolean shouldHideKeyboard = false;

                // 66 is KEYCODE_ENTER and 0 is ACTION_DOWN; IME actions may pass a null event.
                if (keyEvent != null && keyEvent.getKeyCode() == 66 && keyEvent.getAction() == 0) {
                    isEnterKey = true;
                } else {
                    isEnterKey = false;
                }

                // 6 is IME_ACTION_DONE.
                imeActionDone = actionId == 6;
                if (isEnterKey || imeActionDone) {
                    shouldHideKeyboard = true;
                }

                if (shouldHideKeyboard) {
                    fragment.searchLayout.setVisibility(View.GONE);
                    // "input_method" is Context.INPUT_METHOD_SERVICE; a null manager only skips
                    // hiding the keyboard.
                    InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService("input_method");

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
                    }

                    fragment.focusBackButton();
                }

                // Returning false for other actions leaves them to default handling.
                return shouldHideKeyboard;
            }

            default: {
                RecyclerView.ViewHolder holder = fragment.cameraList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }

                // The action is consumed even when no holder is returned for 0.
                return true;
            }
        }
    }
}
