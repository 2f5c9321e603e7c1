/*
 * Adapts LocationController to the Maps LocationSource interface. The map calls activate with its
 * listener, this object starts the controller with itself as receiver, and every location the
 * controller reports is handed on to the map's listener.
 */
package de.belsanex.navigation.service;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.LocationSource;

/**
 * Location source for the map, fed by a {@link LocationController}
 */
public class MapLocationSource implements LocationSource, LocationChangedListener {
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LocationController locationController;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    /**
     * @param context the parent context
     */
    public MapLocationSource(Context context) {
        // Each instance owns its controller, set to prefer the mock provider when enabled and to
        // take GPS and network updates with zero time and distance limits.
        this.locationController = new LocationController(context);
        locationController.setMockLocationProvider("MockLocationProvider");
        // recieve every possible update
        locationController.setGpsUpdateDistance(0f);
        locationController.setGpsUpdateTime(0);
    }

    // --------------------------------------------------------------------------------------------
    // Implements LocationSource
    // --------------------------------------------------------------------------------------------

    @Override
    public void activate(final LocationSource.OnLocationChangedListener listener) {
        // The map's listener must be set before the controller starts, because addLocationListener
        // may deliver a cached location to onLocationChanged during the call.
        this.locationChangedListener = listener;
        this.locationController.addLocationListener(this, null);
    }

    @Override
    public void deactivate() {
        // Only the controller is detached; the stored map listener is kept, but no further updates
        // reach it.
        this.locationController.removeLocationListener();
    }

    // --------------------------------------------------------------------------------------------
    // Implements LocationChangedListener
    // --------------------------------------------------------------------------------------------

    /**
     * Notification of location change from location controller
     *
     * @param location the updated location
     */
    @Override
    public void onLocationChanged(Location location) {
        locationChangedListener.onLocationChanged(location);
    }
}
