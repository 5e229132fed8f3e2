/*
 * Message sink bound to MainActivity; each mode, 1, 2 or any other, passes the message unchanged
 * to activity.showMessage.
 */
package app.cameras.ui;

import ru.sytator.mobile.sytator.ui.main.MainActivity;

public final class MainStringCallback implements app.messages.MessageSink {

    public final int mode;
    public final MainActivity activity;

    public MainStringCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void showMessage(String message) {
        switch (mode) {
            case 1: {
                activity.showMessage(message);
                break;
            }

            case 2: {
                activity.showMessage(message);
                break;
            }

            default: {
                activity.showMessage(message);
            }
        }
    }
}
