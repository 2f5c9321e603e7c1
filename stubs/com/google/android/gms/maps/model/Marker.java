package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker on the Google Maps stand-in: what was added, for a run to read.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
