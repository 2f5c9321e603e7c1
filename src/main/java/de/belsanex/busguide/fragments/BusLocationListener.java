/*
 * Waits for a location fix for one bus, then stops location updates and passes the bus and the fix
 * to the radar fragment's position request.
 */
package de.belsanex.busguide.fragments;

import android.location.Location;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.navigation.service.LocationChangedListener;

class BusLocationListener implements LocationChangedListener {

    final BusRadarFragment fragment;
    final Bus bus;

    BusLocationListener(BusRadarFragment fragment, Bus bus) {
        this.fragment = fragment;
        this.bus = bus;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removed first so only the first fix starts a request.
        fragment.locationTracker.removeLocationListener();
        fragment.requestBusPosition(bus, location);
    }

}
