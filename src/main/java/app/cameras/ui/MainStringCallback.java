package app.cameras.ui;

import ru.sytator.mobile.sytator.ui.main.MainActivity;

/**
 * Every mode shows the message the same way, so any mode value, including unknown ones, behaves
 * alike.
 */
public final class MainStringCallback implements app.messages.MessageSink {

    public final int mode;
    public final MainActivity activity;

    public MainStringCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void showMessage(String message) {
        int defaultTab;

        switch (mode) {
            case 1: {
                defaultTab = MainActivity.DEFAULT_TAB;
                activity.showMessage(message);
                break;
            }

            case 2: {
                defaultTab = MainActivity.DEFAULT_TAB;
                activity.showMessage(message);
                break;
            }

            default: {
                defaultTab = MainActivity.DEFAULT_TAB;
                activity.showMessage(message);
            }
        }
    }
}
