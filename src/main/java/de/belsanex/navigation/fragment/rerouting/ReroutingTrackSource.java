package de.belsanex.navigation.fragment.rerouting;

import android.location.Location;

import de.belsanex.navigation.beans.TrackPoint;

import java.util.ArrayList;

/**
 * Provider for new Track-Points on off-track navigation
 */
public interface ReroutingTrackSource {

    /**
     * Returns a route starting at location, or null when there is none. ReroutingTask calls it off
     * the UI thread.
     */
    ArrayList<TrackPoint> getReroutingTrackPoints(Location location);
}
