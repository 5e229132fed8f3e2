// Stand-in for android-maps-utils clustering: it works on the Google Maps stand-in in stubs/.
// Items are grouped by a grid of 100 map units per cell at the current zoom and handed to the renderer.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private float clusteredZoom = -1f;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public OnClusterItemClickListener<T> getOnClusterItemClickListener() {
        return clusterItemClickListener;
    }

    public void clearItems() {
        items.clear();
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    /**
     * Groups items at once on the calling thread, using fixed grid cells of 100 units in a world
     * 256·2^floor(zoom) units wide; the library instead clusters off the UI thread with a
     * distance-based algorithm.
     */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        clusteredZoom = zoom;
        double size = 256 * Math.pow(2, Math.floor(zoom));
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            double sin = Math.sin(Math.toRadians(position.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
            double x = (position.longitude + 180) / 360 * size;
            String key = (long) Math.floor(x / 100) + ":" + (long) Math.floor(y / 100);
            StaticCluster<T> cell = cells.get(key);
            if (cell == null) cells.put(key, cell = new StaticCluster<>());
            cell.items.add(item);
        }
        Set<StaticCluster<T>> clusters = new HashSet<>(cells.values());
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom) cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        markerManager.onInfoWindowClick(marker);
    }

    static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        /**
         * Centres a cluster on the mean of its items' coordinates, where the library's
         * distance-based algorithm centres it on one of its items.
         */
        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lon = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lon += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lon / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
