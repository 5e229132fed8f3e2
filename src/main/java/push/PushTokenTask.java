/*
 * Carries a profile reply to the screen. For kind 1 it stores the reply's phone as both the
 * fragment's current value and its reset value, then shows the whole profile; any other kind does
 * nothing.
 */
package push;

import ru.sytator.mobile.sytator.api.pojo.ProfileResponse;
import ui.auth.ProfileCallback;
import ui.auth.ProfileFragment;

/**
 * Runs on the main thread. Kind 1: shows a loaded profile in its ProfileFragment.
 */
public final class PushTokenTask implements Runnable {
    public final ProfileCallback callback;
    public final int kind;
    public final ProfileResponse response;

    public PushTokenTask(ProfileCallback callback, int kind, ProfileResponse response) {
        this.callback = callback;
        this.kind = kind;
        this.response = response;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ProfileFragment fragment = callback.fragment;
            fragment.phone = response.phone;
            fragment.resetValue = response.phone;
            fragment.showProfile(response);
        }
    }
}
