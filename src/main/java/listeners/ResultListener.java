/*
 * Completion listener for a Task with a String result. Only kind 27 acts: it logs the result at
 * debug level on success, or the task's exception at error level on failure.
 */
package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Task completion listener. Kind 27: logs the Firebase installation id the splash screen asks for.
 */
public final class ResultListener implements OnCompleteListener<String> {
    public final int kind;
    public final Object target;

    public ResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Any other kind returns without logging.
        if (kind != 27) {
            return;
        }
        if (task.isSuccessful()) {
            Log.d("Installations", "Installation ID: " + task.getResult());
        } else {
            Log.e("Installations", "Unable to get Installation ID", task.getException());
        }
    }
}
