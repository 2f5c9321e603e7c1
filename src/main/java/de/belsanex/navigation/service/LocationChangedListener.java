/*
 * Callback through which LocationController passes on each location it receives.
 */
package de.belsanex.navigation.service;

import android.location.Location;

public interface LocationChangedListener {
    void onLocationChanged(Location location);
}
