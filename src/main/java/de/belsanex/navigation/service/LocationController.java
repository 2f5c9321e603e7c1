/*
 * Wraps the platform LocationManager and forwards every location it reports to one
 * LocationChangedListener. addLocationListener picks the providers: a named mock provider if it is
 * enabled, otherwise GPS and network together. It also delivers a cached last known location
 * straight away, for GPS and network only if that location is under a minute old. The interval and
 * distance setters must be called before addLocationListener, which reads them, and
 * removeLocationListener detaches both the listener and the platform updates.
 */
package de.belsanex.navigation.service;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationController implements LocationListener {
    private final Context context;
    private String mockProvider;
    /**
     * Minimum time in milliseconds and distance in meters between platform updates for GPS and
     * network; the mock provider always uses zero for both.
     */
    private long minTime = 10L;
    private float minDistance = 10f;
    private LocationManager locationManager;
    private LocationChangedListener listener;
    /**
     * Age limit in milliseconds, one minute, beyond which a cached GPS or network location is not
     * delivered at start.
     */
    private long staleThreshold = 60000L;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    public LocationController(Context context) {
        this.context = context;
    }

    public void setGpsUpdateTime(long interval) {
        minTime = interval;
    }

    public void setGpsUpdateDistance(float distance) {
        minDistance = distance;
    }

    public void setMockLocationProvider(String mockProvider) {
        this.mockProvider = mockProvider;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The listener is stored before any request is made, since the cached location below is passed
     * to it within this call; calling again replaces the listener.
     */
    public void addLocationListener(LocationChangedListener listener, DialogInterface.OnCancelListener cancelListener) {
        this.listener = listener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // When the mock provider is enabled it alone is used, with no time or distance limit, and
        // its last known location is sent whatever its age.
        if (isProviderUsable(locationManager, mockProvider)) {
            locationManager.requestLocationUpdates(mockProvider, 0, 0.0F, this);
            Location location = locationManager.getLastKnownLocation(mockProvider);
            if (location != null) {
                this.listener.onLocationChanged(location);
            }
        } else {
            Location gpsRecentLocation = null;
            if (isProviderUsable(locationManager, LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
                gpsRecentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            Location networkRecentLocation = null;
            if (isProviderUsable(locationManager, LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this);
                networkRecentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // Both providers stay registered, and their updates reach the listener as they arrive;
            // only the start-up location is chosen between them.
            if (gpsRecentLocation != null || networkRecentLocation != null) {
                notifyBestRecentLocation(gpsRecentLocation, networkRecentLocation);
            }
        }
    }

    public void removeLocationListener() {
        // Clearing the listener first turns any update that still arrives through
        // onLocationChanged into a no-op.
        listener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Any Throwable from isProviderEnabled, such as for a null name when no mock provider was set,
     * is logged and counts as not usable.
     */
    private boolean isProviderUsable(LocationManager locationManager, String providerName) {
        boolean usable = false;
        try {
            usable = locationManager.isProviderEnabled(providerName);
        } catch (Throwable throwable) {
            Log.i("LocationController", "isProviderEnabled " + providerName, throwable);
        }
        Log.d("LocationController", providerName + " isEnabled " + usable);
        return usable;
    }

    /**
     * Requires at least one non-null argument, which addLocationListener checks. A lone GPS or
     * network fix is sent if younger than staleThreshold; with both, the later one is sent if
     * fresh, and equal times send nothing. For example, GPS 30 s old and network 10 s old send the
     * network fix; a lone GPS fix 90 s old sends nothing, because the fall-through compares it
     * against a network time of 0.
     */
    private void notifyBestRecentLocation(Location gpsRecentLocation, Location networkRecentLocation) {
        long timeGpsLocation = 0L;
        long timeNetworkLocation = 0L;
        long currentTime = System.currentTimeMillis();
        // GPS-Standort zeigen wenn juenger als 1 Minute und kein Netzwerk-Standort vorliegt
        if (gpsRecentLocation != null && networkRecentLocation == null) {
            timeGpsLocation = gpsRecentLocation.getTime();
            currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime - timeGpsLocation) < staleThreshold) {
                listener.onLocationChanged(gpsRecentLocation);
                return;
            }
        }
        // Netzwerk-Standort zeigen wenn juenger als 1 Minute und kein GPS-Standort vorliegt
        if (gpsRecentLocation == null) {
            timeNetworkLocation = networkRecentLocation.getTime();
            currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime - timeNetworkLocation) < staleThreshold) {
                listener.onLocationChanged(networkRecentLocation);
                return;
            }
        }
        // Beide Standorte vorhanden: Zeitpunkte fuer den Vergleich lesen
        if (gpsRecentLocation != null && networkRecentLocation != null) {
            timeGpsLocation = gpsRecentLocation.getTime();
            timeNetworkLocation = networkRecentLocation.getTime();
        }
        // Den neueren Standort zeigen wenn juenger als 1 Minute
        if (Math.abs(currentTime - timeGpsLocation) < staleThreshold
                || Math.abs(currentTime - timeNetworkLocation) < staleThreshold) {
            if (timeGpsLocation > timeNetworkLocation) {
                if (Math.abs(currentTime - timeGpsLocation) < staleThreshold) {
                    listener.onLocationChanged(gpsRecentLocation);
                }
            } else if (timeNetworkLocation > timeGpsLocation) {
                if (Math.abs(currentTime - timeNetworkLocation) < staleThreshold) {
                    listener.onLocationChanged(networkRecentLocation);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location currentLocation) {
        if (listener != null) {
            listener.onLocationChanged(currentLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
