/*
 * Shows the soft keyboard when a LoginFragment field gains focus. The request is posted to the
 * field instead of made at once, so it runs after this callback returns; modes 0, 1 and other
 * values differ only in the mode handed to ShowKeyboardRunnable (1, 2 and 3).
 */
package ui.auth;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public final class KeyboardFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final LoginFragment fragment;
    public final EditText editText;

    public KeyboardFocusListener(LoginFragment fragment, EditText editText, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText = this.editText;
        // Held as a plain Fragment since only requireContext is used, which throws if the fragment
        // is detached when focus changes.
        Fragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                // Losing focus does nothing; the keyboard is not hidden here.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager)
                            fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A null service means no keyboard request is made for this focus change.
                    if (imm != null) {
                        editText.post(new ShowKeyboardRunnable(imm, editText, 1));
                    }
                }
                return;
            }
            case 1: {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager)
                            fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        editText.post(new ShowKeyboardRunnable(imm, editText, 2));
                    }
                }
                return;
            }
            default: {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager)
                            fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        editText.post(new ShowKeyboardRunnable(imm, editText, 3));
                    }
                }
                return;
            }
        }
    }
}
