/*
 * Handles a fragment result and also serves as two RxJava steps, all working on the same activity.
 * With mode 1, a fragment result moves archiveStart and the time ruler to a picked timestamp, and
 * other modes only clear the ruler's default limit. In the Rx steps, apply stores the cloud server
 * id and returns the service call that fetches its IP. accept then stores that IP and decides from
 * cloudServerId and camera info whether the radio button shows and whether microphone permission
 * is requested.
 */
package app.camera.handlers;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.CompositePermissionListener;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.SytatorRetrofitService;
import ru.sytator.mobile.sytator.api.pojo.CameraInfo;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.custom.TimeRuler;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;

import app.common.PermissionRationale;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class CameraResultHandler implements FragmentResultListener, Function, Consumer {
    public final int mode;
    public final CameraActivity activity;

    public CameraResultHandler(CameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        switch (mode) {
            case 1:
                // Bundle.getLong returns 0 when the "timestamp" key is absent, so archiveStart
                // would then become 0.
                activity.archiveStart = result.getLong("timestamp");
                activity.setLockIcon(false);
                long currentTime = activity.archiveStart;
                TimeRuler timeRuler = activity.timeRuler;
                if (timeRuler != null) {
                    // The ruler is moved to the new start, activated, and its default limit is
                    // turned off only when it exists.
                    timeRuler.setCurrentTime(currentTime);
                    activity.timeRuler.onSelectorActivated();
                    activity.timeRuler.hasDefaultLimit = false;
                }
                return;
            default:
                // Every mode other than 1 only clears the ruler's default limit.
                activity.timeRuler.hasDefaultLimit = false;
        }
    }

    @Override
    public Object apply(Object cloudServerId) {
        // The value must be a String, or the cast throws ClassCastException. It is stored first so
        // accept can later check it.
        activity.cloudServerId = (String) cloudServerId;
        SytatorRetrofitService service = SytatorRetrofitService.getInstance();
        // The service call's result is returned as this step's output in the Rx chain.
        return service.getCloudServerIpRx(activity.cloudServerId);
    }

    @Override
    public void accept(Object t) {
        String serverIp = (String) t;
        CameraActivity cameraActivity = activity;
        cameraActivity.cloudServerIp = serverIp;
        // No server id, or no radio support in camera info, turns radio off and hides the radio
        // button.
        if (cameraActivity.cloudServerId == null) {
            cameraActivity.radioEnabled = false;
            cameraActivity.radioButtonView.setVisibility(View.GONE);
            return;
        }
        CameraInfo cameraInfo = cameraActivity.cameraInfo;
        // A null cameraInfo is handled the same as a camera without radio support.
        if (cameraInfo == null || !cameraInfo.isRadioEnabled()) {
            cameraActivity.radioEnabled = false;
            cameraActivity.radioButtonView.setVisibility(View.GONE);
            return;
        }
        // The radio button is shown before any permission answer. When radio is already on, only
        // the touch listener is attached and permission is not asked again.
        cameraActivity.radioButtonView.setVisibility(View.VISIBLE);
        if (cameraActivity.radioEnabled) {
            // The touch listener here uses CameraTouchListener mode 0.
            cameraActivity.radioTalkIcon.setOnTouchListener(
                new CameraTouchListener(0, cameraActivity));
            return;
        }
        // The application context is used for the check. The result goes to PermissionHandler mode
        // 1 and the rationale shows the allow_rec_audio text.
        Dexter.withContext(SYTATORApplication.instance)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(new CompositePermissionListener(
                        new PermissionHandler(1, cameraActivity), 
                        new PermissionRationale(cameraActivity, cameraActivity.getString(R.string.allow_rec_audio), null)))
                .check();
    }
}
