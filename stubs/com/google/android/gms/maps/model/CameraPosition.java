// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps); nothing is drawn.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
