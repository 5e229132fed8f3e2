// Stand-in for Google Maps (play-services-maps): the real map needs Google Play services to render.
// A camera change: a function from the current position to the new one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
