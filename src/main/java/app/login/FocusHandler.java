/*
 * Focus listener for the login screen's checkbox, button and recovery link, as wired in
 * LoginFragment.bindViews. Whatever the kind, gaining focus hides the soft keyboard through
 * LoginFragment.hideKeyboard, and losing focus has no visible effect. The kind only selects a
 * switch branch, and all three branches act alike.
 */
package app.login;

import android.view.View;

public final class FocusHandler implements View.OnFocusChangeListener {
    public final int kind;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                if (hasFocus) {
                    LoginFragment.hideKeyboard(view);
                    return;
                } else {
                    this.fragment.getClass();
                    return;
                }
            case 1:
                if (hasFocus) {
                    LoginFragment.hideKeyboard(view);
                    return;
                } else {
                    this.fragment.getClass();
                    return;
                }
            default:
                if (hasFocus) {
                    LoginFragment.hideKeyboard(view);
                    return;
                } else {
                    this.fragment.getClass();
                    return;
                }
        }
    }
    public FocusHandler(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    public final LoginFragment fragment;
}
