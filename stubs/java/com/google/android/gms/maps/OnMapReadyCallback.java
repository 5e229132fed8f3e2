// Stand-in for Google Maps (play-services-maps): the real map needs Google Play services to render.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
