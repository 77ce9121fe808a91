/*
 * Stand-in for the Google Maps Android API (play-services-maps), whose map view needs Google Play
 * services, which no machine here has. It holds only what the app calls and keeps what is drawn.
 */
package com.google.android.gms.maps.model;

/** A default marker icon of the given hue. */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
