package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker image: it names the drawable resource.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
