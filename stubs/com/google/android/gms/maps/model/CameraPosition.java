// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps); nothing is drawn.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
