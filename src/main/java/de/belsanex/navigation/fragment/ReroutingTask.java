/*
 * Fetches a new route off the UI thread and applies it. doInBackground reads the map fragment's
 * current location and asks the ReroutingTrackSource for track points starting there;
 * onPostExecute, which AsyncTask runs on the UI thread, hands the result to the navigation service
 * and reloads the map with it. A null result leaves both service and map untouched.
 */
package de.belsanex.navigation.fragment;

import android.location.Location;
import android.os.AsyncTask;

import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.rerouting.ReroutingTrackSource;
import de.belsanex.navigation.service.NavigationService;

import java.util.ArrayList;

/**
 * Background task that fetches a new route starting at the current location
 */
class ReroutingTask extends AsyncTask<Void, Void, ArrayList<TrackPoint>> {
    final NavigationFragment fragment;
    final NavigationService service;
    final NavigationMapFragment mapFragment;
    final ReroutingTrackSource routingProvider;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    ReroutingTask(NavigationFragment fragment, NavigationService service, NavigationMapFragment mapFragment, ReroutingTrackSource routingProvider) {
        this.fragment = fragment;
        this.service = service;
        this.mapFragment = mapFragment;
        this.routingProvider = routingProvider;
    }

    // --------------------------------------------------------------------------------------------
    // Implements AsyncTask
    // --------------------------------------------------------------------------------------------

    @Override
    protected ArrayList<TrackPoint> doInBackground(Void... params) {
        final Location currentLocation = this.mapFragment.getCurrentLocation();
        ArrayList<TrackPoint> newTrackPoints = routingProvider.getReroutingTrackPoints(currentLocation);
        return newTrackPoints;
    }

    @Override
    protected void onPostExecute(ArrayList<TrackPoint> newTrackPoints) {
        // Service and map are each updated only if present, so one missing does not stop the other
        // from getting the route; setTrackPoints on the service also restarts its location
        // tracking for the new route.
        if (newTrackPoints != null) {
            // Service mit neuen Trackpoints laufen lassen
            if (this.service != null) {
                this.service.setTrackPoints(newTrackPoints);
            }
            // Karte auf neue Route anpassen
            if (this.mapFragment != null) {
                this.mapFragment.reloadMap(newTrackPoints);
            }
        }
    }
}
