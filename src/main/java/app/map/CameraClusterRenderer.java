package app.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws camera markers, grouping cameras that lie close together at the current zoom.
 */
public final class CameraClusterRenderer extends DefaultClusterRenderer<CameraMapData> {
    public CameraClusterRenderer(Context context, GoogleMap map, ClusterManager<CameraMapData> clusterManager) {
        super(context, map, clusterManager);
    }
}
