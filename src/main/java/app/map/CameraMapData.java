package app.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import ru.sytator.mobile.sytator.api.pojo.PublicCamera;

/**
 * A camera placed on the map. Its latitude and longitude strings must parse as numbers.
 */
public final class CameraMapData implements ClusterItem {
    public final PublicCamera camera;

    public CameraMapData(PublicCamera camera) {
        this.camera = camera;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(camera.getLat()), Double.parseDouble(camera.getLon()));
    }

    @Override
    public String getTitle() {
        return camera.getName();
    }

    @Override
    public String getSnippet() {
        return camera.getDevcode();
    }
}
