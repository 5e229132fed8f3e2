/*
 * Shows a one-off feedback dialog on the assigned activity. show() does nothing without an
 * activity or while it is finishing; otherwise it first clears "app_feedback_ready_to_show" in the
 * PreferenceStore and then shows a dialog with only an OK button.
 */
package feedback;

import android.app.Activity;
import android.app.AlertDialog;

import prefs.PreferenceStore;
import ru.sytator.mobile.sytator.R;

/**
 * Asks the user once for feedback on the app when "app_feedback_ready_to_show" is set.
 */
public final class FeedbackManager {
    public static FeedbackManager instance;
    public final int kind;
    public final PreferenceStore store = PreferenceStore.getInstance();
    public Activity activity;

    public FeedbackManager(int kind) {
        this.kind = kind;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // commit writes the flag synchronously before the dialog appears, so the flag is already
        // off even if the dialog is never dismissed.
        store.preferences.edit().putBoolean("app_feedback_ready_to_show", false).commit();
        new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setMessage(R.string.feedback_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
