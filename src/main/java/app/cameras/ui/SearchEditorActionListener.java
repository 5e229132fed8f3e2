/*
 * Editor-action handler for the camera list fragment's search. Mode 0 closes the search on an
 * Enter press or the IME Done action; any other mode moves focus to the first camera in the list.
 */
package app.cameras.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

                // IME actions may pass a null event.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    isEnterKey = true;
                } else {
                    isEnterKey = false;
                }

                imeActionDone = actionId == EditorInfo.IME_ACTION_DONE;
                // Other actions, such as Search or Next, return false and leave the search open.
                if (isEnterKey || imeActionDone) {
                    shouldHideKeyboard = true;
                }

                if (shouldHideKeyboard) {
                    // Closing hides the search row, then the keyboard, then moves focus to the
                    // back button; returning true marks the action as consumed.
                    fragment.searchLayout.setVisibility(View.GONE);
                    // A null manager only skips hiding the keyboard.
                    InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
                    }

                    fragment.focusBackButton();
                }

                return shouldHideKeyboard;
            }

            default: {
                // Every editor action is consumed in this mode, even when the first item has no
                // view holder and focus stays where it was.
                RecyclerView.ViewHolder holder = fragment.cameraList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }

                return true;
            }
        }
    }
}
