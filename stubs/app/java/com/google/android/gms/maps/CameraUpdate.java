/*
 * Stand-in for the Google Maps Android API (play-services-maps), whose map view needs Google Play
 * services, which no machine here has. It holds only what the app calls and keeps what is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
