/*
 * Focus listener for the phone edit field. When the field gains focus, it gets the input method
 * service from the fragment's context and posts a ShowKeyboardRunnable with the mode to the field.
 * The keyboard request therefore runs on a later pass of the field's message queue. Losing focus
 * does nothing.
 */
package ui.auth;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * When the phone field gains focus, posts a ShowKeyboardRunnable for it.
 */
public final class PhoneFocusListener implements View.OnFocusChangeListener {
    public final PhoneEditFragment fragment;
    public final int mode;
    public final EditText editText;

    public PhoneFocusListener(PhoneEditFragment fragment, int mode, EditText editText) {
        this.fragment = fragment;
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // requireContext throws if the fragment is detached when focus changes.
            InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                editText.post(new ShowKeyboardRunnable(imm, editText, mode));
            }
        }
    }
}
