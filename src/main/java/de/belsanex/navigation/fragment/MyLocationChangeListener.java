/*
 * Receives the map's own location updates, registered by PolylineMapLoadedCallback once the map
 * has loaded, and keeps the newest fix on the map fragment. Only the first fix, arriving while no
 * location is stored yet, moves the camera.
 */
package de.belsanex.navigation.fragment;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MyLocationChangeListener implements GoogleMap.OnMyLocationChangeListener {
    final PolylineMapLoadedCallback parent;

    MyLocationChangeListener(PolylineMapLoadedCallback parent) {
        this.parent = parent;
    }

    // --------------------------------------------------------------------------------------------
    // Implement GoogleMap.OnMyLocationChangeListener
    // --------------------------------------------------------------------------------------------

    @Override
    public void onMyLocationChange(Location location) {
        // Center on position
        if (parent.mapFragment.currentLocation == null) {
            // Zoom level 17 is used for this first centering; later fixes only replace
            // currentLocation and leave the camera where it is.
            parent.mapFragment.centerOnPoint(new LatLng(location.getLatitude(), location.getLongitude()), 17);
        }
        parent.mapFragment.currentLocation = location;
    }
}
