/*
 * Forwards messages to the login activity's showMessage. The kind given at construction doesn't
 * change where a message goes, since every switch branch makes the same call.
 */
package app.login;

import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

import app.messages.MessageSink;

public final class ErrorMessageHandler implements MessageSink {
    public final int kind;

    @Override
    public void showMessage(String message) {
        switch (this.kind) {
            case 0:
                this.activity.showMessage(message);
                return;
            case 1:
                this.activity.showMessage(message);
                return;
            default:
                this.activity.showMessage(message);
                return;
        }
    }
    public ErrorMessageHandler(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    public final LoginActivity activity;
}
