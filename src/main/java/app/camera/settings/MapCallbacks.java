/*
 * Single listener object for the cameras map activity: it builds marker info windows, tracks which
 * camera is selected, starts playback, receives the camera list and handles player events. All
 * state lives on the activity. onClusterItemClick sets selectedMarker, getInfoContents reads it
 * and onInfoWindowClose clears it. The click handlers copy the camera into selectedCamera before
 * calling openCameraStream, so onError can retry that same camera. Loaded camera lists are stored
 * in cameraInfos and drawn only while showAllCameras is false.
 */
package app.camera.settings;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.pojo.PublicCamera;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

import app.adapters.WifiListAdapter;
import app.camera.handlers.StreamProtocol;
import app.cameras.ui.CamerasListener;
import app.map.CameraMapData;
import app.player2.PlayerCallback;
import prefs.PreferenceStore;
import tasks.DelayedRunnable;

public final class MapCallbacks implements PlayerCallback, CamerasListener, GoogleMap.InfoWindowAdapter,
        ClusterManager.OnClusterItemClickListener<CameraMapData>, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnInfoWindowCloseListener, WifiListAdapter.OnItemClickListener {
    public final CamerasOnMapActivity activity;

    public MapCallbacks(CamerasOnMapActivity activity) {
        this.activity = activity;
    }

    // Builds the marker window for the selected camera and moves the map to it
    @Override
    public View getInfoContents(Marker marker) {
        CamerasOnMapActivity activity = this.activity;

        // Returning null with no selection makes the map fall back to its default info window
        // content.
        if (activity.selectedMarker == null) {
            return null;
        }

        View view = activity.getLayoutInflater().inflate(2131558729, null);
        RoundedImageView cameraImage = view.findViewById(R.id.camera_image);
        String url = activity.selectedMarker.camera.getPosterURL();
        RequestCreator request = Picasso.get().load(url);
        // The placeholder image is shown until Picasso delivers the poster.
        request.placeholder(2131231255);
        request.into(cameraImage);
        TextView cameraName = view.findViewById(R.id.camera_name);
        cameraName.setText(activity.selectedMarker.camera.getName());
        CameraMapData data = activity.selectedMarker;

        if (activity.map != null) {
            // Coordinates are stored as strings. parseDouble throws NumberFormatException on text
            // that is not a number and NullPointerException on null. The map is recentred at zoom
            // 15 with no tilt or bearing; for example, lat "55.75" and lon "37.61" give position
            // (55.75, 37.61).
            double lat = Double.parseDouble(data.camera.getLat());
            double lon = Double.parseDouble(data.camera.getLon());
            LatLng latLng = new LatLng(lat, lon);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15f, 0, 0));
            activity.map.moveCamera(cameraUpdate);
        }

        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the default window frame, so getInfoContents supplies only the body.
        return null;
    }

    // A tapped marker becomes the camera its info window shows
    @Override
    public boolean onClusterItemClick(CameraMapData item) {
        activity.selectedMarker = item;
        // Returning false lets the cluster manager go on with the default marker behaviour, which
        // opens the info window that getInfoContents then fills.
        return false;
    }

    // Tapping the info window plays the camera
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (activity.selectedMarker != null) {
            activity.selectedCamera = activity.selectedMarker.camera;
            CamerasOnMapActivity.openCameraStream(activity, activity.selectedMarker.camera);
        }
    }

    // A closed window no longer selects its camera
    @Override
    public void onInfoWindowClose(Marker marker) {
        CameraMapData data = activity.selectedMarker;
        // Compares positions, so closing an older marker's window does not clear a newer
        // selection.
        if (data != null && marker.getPosition().equals(data.getPosition())) {
            activity.selectedMarker = null;
        }
    }

    // A camera picked from the list is played
    @Override
    public void onItemClick(Object item) {
        // The item is cast to PublicCamera; any other type throws ClassCastException.
        activity.selectedCamera = (PublicCamera) item;
        CamerasOnMapActivity.openCameraStream(activity, activity.selectedCamera);
    }

    @Override
    public void onCamerasLoaded(List cameras) {
        CamerasOnMapActivity activity = this.activity;
        // Stored even when it is not drawn, so MapTabClickListener can redraw the list later
        // without reloading it.
        activity.cameraInfos = cameras;
        if (!activity.showAllCameras) {
            activity.showCameras(activity.toPublicCameras(cameras));
        }
    }

    @Override
    public void onCamerasError() {
        CamerasOnMapActivity activity = this.activity;
        // Reports the failure through the activity's showLoadError with a fixed string resource.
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

        // Saves HLS as this camera's protocol in preferences before reopening the stream. After
        // 2000 ms a DelayedRunnable with code 11 runs with this object.
        PreferenceStore.getInstance().setStreamProtocol(activity.selectedCamera.getDevcode(), StreamProtocol.HLS);
        CamerasOnMapActivity.openCameraStream(activity, activity.selectedCamera);
        // new Handler() binds to the current thread's Looper, so onError must run on a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(11, this), 2000L);
    }

    @Override
    public void onPlaying() {
        // Hides the activity's loading indicator once playback starts.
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
