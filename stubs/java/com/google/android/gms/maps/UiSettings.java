// Stand-in for Google Maps (play-services-maps): the real map needs Google Play services to render.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled;
    boolean mapToolbarEnabled = true;
    boolean myLocationButtonEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
