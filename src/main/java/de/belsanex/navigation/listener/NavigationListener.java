/*
 * Callback interface for navigation progress: state changes, distances in meters to the route end,
 * the track and the waypoint, bearing, the matched route location, the next maneuver, the start
 * and end points found, arrival and rerouting.
 */
package de.belsanex.navigation.listener;

import android.location.Location;

import de.belsanex.navigation.enums.NavigationState;
import de.belsanex.navigation.beans.Maneuver;
import de.belsanex.navigation.beans.MatchedLocation;
import de.belsanex.navigation.beans.TrackPoint;

public interface NavigationListener {

    void onStateChanged(NavigationState navigationState);

    /**
     * Two separate reports of the remaining distance, both in meters.
     */
    void onLinearDistanceToRouteEndChanged(double meters);
    void onDistanceToRouteEndChanged(double meters);

    void onMatchedLocationChanged(MatchedLocation closestRouteLocation);

    void onDistanceToTrackChanged(double meters);

    void onDistanceToWaypointChanged(double meters);

    void onBearingChanged(double bearing);

    void onNextCommandChanged(Maneuver nextCommand);

    void onDestinationReached(Location location);

    void onStartStopFound(TrackPoint start, TrackPoint end);

    void onRerouting();
}
