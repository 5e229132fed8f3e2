package callbacks;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

import app.camera.settings.CameraInfoFragment;
import app.camera.settings.ConnectionFragment;
import app.player2.GiraffeVideoPlayer;
import app.camera.settings.TariffsFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.settings.CameraAddLocationActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.MotionDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.camera.settings.SoundDetectionSensitiveActivity;
import ru.sytator.mobile.sytator.ui.main.MainActivity;
import tcking.github.com.giraffeplayer2.PlayerListener;

/**
 * Callback shared by several screens; kind picks the owner and what the reply does.
 * 1: the location map started moving; 4: firmware version reply; 5: serial number reply;
 * 6: tariff list choices; 10: group list page (owner is its GroupHost);
 * 9: main screen alerts tab; 17: giraffe player events.
 * 3, 7: a motion or sound sensitivity reached the camera (or failed): the progress bar goes.
 */
public final class CallbackWrapper implements Callback, GoogleMap.OnCameraMoveStartedListener, PlayerListener {
    public final int kind;
    public final Object owner;

    public CallbackWrapper(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (kind == 1) {
            // The address is looked up again once the map comes to rest.
            CameraAddLocationActivity activity = (CameraAddLocationActivity) owner;
            activity.locationPending = true;
            activity.disableConfirmButton();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        hideProgress();
        Object body = response.body();
        if (!response.isSuccessful() || body == null) {
            return;
        }
        if (kind == 4) {
            // The reply is "key=value"; a bare version string is taken as it is.
            ConnectionFragment fragment = (ConnectionFragment) owner;
            String version = body.toString().trim();
            fragment.firmwareVersion = version.substring(version.indexOf('=') + 1).trim();
            fragment.onVersionChosen(fragment.firmwareVersion);
        } else if (kind == 5) {
            // The camera answers "sn=<serial>".
            CameraInfoFragment fragment = (CameraInfoFragment) owner;
            String serial = body.toString().trim();
            fragment.message = serial.substring(serial.indexOf('=') + 1).trim();
            fragment.statusText.setText(fragment.message);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        hideProgress();
    }

    /** The camera call of kinds 3, 4, 5 and 7 is over: its screen's progress bar goes. */
    private void hideProgress() {
        switch (kind) {
            case 3:
                ((MotionDetectionSensitiveActivity) owner).progressBar.setVisibility(View.GONE);
                break;
            case 7:
                ((SoundDetectionSensitiveActivity) owner).progressBar.setVisibility(View.GONE);
                break;
            case 4:
                ((ConnectionFragment) owner).progressBar.setVisibility(View.GONE);
                break;
            case 5:
                ((CameraInfoFragment) owner).progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** Kind 6: the action button is enabled only while the choice differs from the current tariff. */
    public void setSelectionChanged(boolean changed) {
        TariffsFragment fragment = (TariffsFragment) owner;
        if (!changed) {
            fragment.styleActionButton();
        } else if (fragment.actionButton != null) {
            fragment.actionButton.setBackground(ContextCompat.getDrawable(fragment.actionButton.getContext(), R.drawable.button_accept_background));
            fragment.actionButton.setTextColor(ContextCompat.getColor(fragment.actionButton.getContext(), R.color.sytator_blue));
            fragment.actionButton.setEnabled(true);
        }
    }

    /** Kind 6: extra archive days chosen for the tariff, with their cost. */
    public void onExtraLimitSelected(int days, double cost) {
        TariffsFragment fragment = (TariffsFragment) owner;
        fragment.pendingCount = days;
        fragment.tariffCost = cost;
    }

    /** Kind 9: the alerts tab is offered only while some camera has alerts. */
    public void onAlertsStateChanged(boolean hasAlerts) {
        MainActivity activity = (MainActivity) owner;
        if (activity.tabButtonThree != null) {
            activity.tabButtonThree.setVisibility(hasAlerts ? View.VISIBLE : View.GONE);
        }
    }

    /** Kind 17: player events end the loading guard and reach the camera screen. */
    @Override
    public void onStart() {
        GiraffeVideoPlayer player = (GiraffeVideoPlayer) owner;
        player.resetLoading();
        player.callback.onPlaying();
    }

    @Override
    public void onCompletion() {
        GiraffeVideoPlayer player = (GiraffeVideoPlayer) owner;
        player.resetLoading();
        player.callback.onEnded();
    }

    @Override
    public void onError(int what, int extra) {
        GiraffeVideoPlayer player = (GiraffeVideoPlayer) owner;
        player.resetLoading();
        player.callback.onError();
    }
}
