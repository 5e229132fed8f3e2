/*
 * Asks the input method manager to show the soft keyboard for one field; KeyboardFocusListener
 * posts it after focus arrives. Every mode, unknown ones included, makes the same SHOW_IMPLICIT
 * call, so mode does not change the outcome.
 */
package ui.auth;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final int mode;
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public ShowKeyboardRunnable(InputMethodManager inputMethodManager, EditText editText, int mode) {
        this.mode = mode;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the
                // system may ignore it or hide the keyboard more readily.
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 1: {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 2: {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 3: {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            default: {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
        }
    }
}
