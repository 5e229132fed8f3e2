// Stand-in for android-maps-utils clustering: it works on the Google Maps stand-in in stubs/.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
