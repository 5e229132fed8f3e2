package callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.ui.SplashActivity;
import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

/**
 * Handler callback. Kind 0: the time ruler's idle message, 2 s after a touch or key; the ruler
 * recentres on its cursor. Kind 1: the splash router; message 0 opens the login screen, handing on the
 * camera and time of a push that launched the app.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (kind == 0) {
            TimeRuler ruler = (TimeRuler) target;
            ruler.scrolling = false;
            ruler.updateScrollOffset();
            ruler.invalidate();
            return true;
        }
        if (kind != 1 || msg.what != 0) {
            return false;
        }
        SplashActivity activity = (SplashActivity) target;
        if (activity.isFinishing()) {
            return true;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        if (activity.deviceCode != null) {
            intent.putExtra("devcode", activity.deviceCode);
            intent.putExtra("MobileRetrofitService.user_id", activity.userId);
            intent.putExtra("isFromPush", true);
            if (activity.attvTimestamp > 0) {
                intent.putExtra("startOf", activity.attvTimestamp * 1000L);
                intent.putExtra("duration", 300000L);
            }
        }
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
