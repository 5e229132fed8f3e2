/*
 * Click handler for MainActivity: mode 0 handles back, and modes 1, 2 and any other select tabs 0,
 * 1 and 2.
 */
package app.cameras.ui;

import android.view.View;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;
import app.analytics.Tracker;

public final class MainClickListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public MainClickListener(final MainActivity mainActivity, int mode) {
        this.mode = mode;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                int count = activity.getSupportFragmentManager().getBackStackEntryCount();

                // With a single back-stack entry in demo mode, back logs out and opens the login
                // screen instead of going back.
                if (count == 1 && MobileRetrofitService.getInstance().isDemo()) {
                    Tracker.getInstance().getClass();
                    LoginActivity.logout(SYTATORApplication.instance);
                    LoginActivity.start(SYTATORApplication.instance);
                } else if (activity.currentFragment instanceof ArchiveFragment) {
                    ArchiveFragment archiveFragment = (ArchiveFragment) activity.currentFragment;
                    // An archive fragment with pendingReset set takes this press by clearing the
                    // flag, so only the next press leaves it.
                    if (archiveFragment.pendingReset) {
                        archiveFragment.pendingReset = !archiveFragment.pendingReset;
                    } else {
                        activity.onBackPressed();
                    }
                } else {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                activity.selectTab(0);
                break;
            }
            case 2: {
                activity.selectTab(1);
                break;
            }
            default: {
                activity.selectTab(2);
            }
        }
    }
}
