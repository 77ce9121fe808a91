/*
 * Stand-in for the Google Maps Android API (play-services-maps), whose map view needs Google Play
 * services, which no machine here has. It holds only what the app calls and keeps what is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * Works without Maps initialization, unlike the real factory.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
