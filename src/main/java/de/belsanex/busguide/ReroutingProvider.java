/*
 * Supplies new walking routes when navigation reroutes. From the current location it loads track
 * points to a destination fixed at construction, which WalkwayNavigationActivity sets to the
 * route's last station. Load errors are shown by ReroutingErrorListener, and a null result tells
 * the caller there is no new route.
 */
package de.belsanex.busguide;

import android.location.Location;

import de.belsanex.busguide.service.request.TrackPointLoader;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.rerouting.ReroutingTrackSource;

import java.util.ArrayList;
import java.util.List;

class ReroutingProvider implements ReroutingTrackSource {

    final WalkwayNavigationActivity activity;
    /**
     * The destination coordinates stay the same for every reroute; only the start changes.
     */
    final double destinationLatitude;
    final double destinationLongitude;

    ReroutingProvider(WalkwayNavigationActivity activity, double destinationLatitude, double destinationLongitude) {
        this.activity = activity;
        this.destinationLatitude = destinationLatitude;
        this.destinationLongitude = destinationLongitude;
    }

    @Override
    public ArrayList<TrackPoint> getReroutingTrackPoints(Location startLocation) {
        // Without a position no route can be requested, so null is returned, the same as for a
        // failed load.
        if (null == startLocation)
            return null;

        double startLat = startLocation.getLatitude();
        double startLong = startLocation.getLongitude();
        TrackPointLoader loader = new TrackPointLoader();
        List<TrackPoint> points = loader.getTrackPoints(startLat, startLong, destinationLatitude, destinationLongitude, new ReroutingErrorListener(this));
        // The result is copied because the caller expects an ArrayList. A failed load gives no
        // points, and then null, so the old route stays.
        return points.isEmpty() ? null : new ArrayList<TrackPoint>(points);
    }
}
