// Stand-in for AppMetrica Push's Firebase service (not served): processPush hands a push the app does not handle
// to AppMetrica, which this stand-in records in the log.
package com.yandex.metrica.push.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class MetricaMessagingService {
    public void processPush(Context context, RemoteMessage message) {
        Log.i("AppMetricaPush", "processPush " + message.getData());
    }
}
