// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps); nothing is drawn.
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
