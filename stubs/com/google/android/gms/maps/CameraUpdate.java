package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for a Google Maps camera change: it turns the current camera into the new one, given
 * the map view's size in pixels. Made by {@link CameraUpdateFactory}.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
