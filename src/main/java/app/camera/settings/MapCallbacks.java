package app.camera.settings;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

import app.camera.handlers.StreamProtocol;
import app.cameras.ui.CamerasListener;
import app.common.DelayedRunnable;
import app.map.CameraMapData;
import app.player2.PlayerCallback;
import app.prefs.PreferenceStore;

/**
 * Routes player, camera-list and map events to CamerasOnMapActivity.
 */
public final class MapCallbacks implements PlayerCallback, CamerasListener, w4.a_2 {
    public final CamerasOnMapActivity activity;

    public MapCallbacks(CamerasOnMapActivity activity) {
        this.activity = activity;
    }

    // Builds the marker window for the selected camera and moves the map to it
    @Override
    public View a(y4.c_2 marker) {
        CamerasOnMapActivity activity = this.activity;

        // With no marker data selected, there is no view to build.
        if (activity.markerRenderer == null) {
            return null;
        }

        View view = activity.getLayoutInflater().inflate(2131558729, null);
        RoundedImageView cameraImage = view.findViewById(R.id.camera_image);
        String url = activity.markerRenderer.camera.getPosterURL();
        q7.w_2 request = q7.r_2.d().e(url);
        request.c = 2131231255;
        request.a(cameraImage);
        TextView cameraName = view.findViewById(R.id.camera_name);
        cameraName.setText(activity.markerRenderer.camera.getName());
        CameraMapData data = activity.markerRenderer;

        if (activity.map != null) {
            // getLat and getLon must parse as doubles. Otherwise parseDouble throws while the
            // window is being built.
            double lat = Double.parseDouble(data.camera.getLat());
            double lon = Double.parseDouble(data.camera.getLon());
            LatLng latLng = new LatLng(lat, lon);
            // Zoom 15, tilt 0 and bearing 0, centred on the camera.
            q2.d_2 cameraUpdate = a.a_2.f0(new CameraPosition(latLng, 15f, 0, 0));
            activity.map.a(cameraUpdate);
        }

        return view;
    }

    @Override
    public View b(y4.c_2 marker) {
        return null;
    }

    @Override
    public void onCamerasLoaded(List cameras) {
        CamerasOnMapActivity activity = this.activity;
        // The full list is cached even in all-cameras mode, so a later switch to public cameras
        // can skip reloading.
        activity.cameraInfos = cameras;
        // In all-cameras mode the list is only stored, not drawn.
        if (!activity.showAllCameras) {
            activity.showCameras(activity.toPublicCameras(cameras));
        }
    }

    @Override
    public void onCamerasError() {
        CamerasOnMapActivity activity = this.activity;
        CamerasOnMapActivity.showLoadError(activity, activity.getString(2131952066));
    }

    @Override
    public void onLoading() {
    }

    // Retries the selected camera over HLS
    @Override
    public void onError() {
        CamerasOnMapActivity activity = this.activity;
        if (activity.selectedCamera == null) {
            return;
        }

        // Stores HLS as this camera's protocol before reopening its stream. A delayed task follows
        // 2000 ms later.
        PreferenceStore.getInstance().setStreamProtocol(activity.selectedCamera.getDevcode(), StreamProtocol.HLS);
        CamerasOnMapActivity.openCameraStream(activity, activity.selectedCamera);
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(11, this), 2000L);
    }

    @Override
    public void onPlaying() {
        // Hides the loading indicator once playback starts.
        activity.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onEnded() {
    }

    @Override
    public void onArchiveRequested() {
    }

    @Override
    public void onArchiveUnavailable() {
    }

}
