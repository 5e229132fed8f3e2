/*
 * Receives the result of a push token deletion request and only logs its state and data at error
 * level, whether it succeeded or not.
 */
package app.login;

import android.util.Log;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

public final class PushTokenDeleteHandler implements MobileRetrofitService.OnMobileRestHandler.OnPushTokenDeleted {
    @Override
    public void onPushTokenDeleted(RestState restState, String data) {
        Log.e("PushNotificationToken", " delete, state= " + restState.toString() + ", data= " + data);
    }
}
