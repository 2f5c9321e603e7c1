/*
 * Receives the track points for one partial route, stores them as that route's waypoints and
 * passes the updated route, the same object given to the task, to the PartialRouteTask's listener.
 */
package de.belsanex.busguide.tasks;

import com.android.volley.Response;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.navigation.beans.TrackPoint;

import java.util.List;

class WaypointsListener implements Response.Listener<List<TrackPoint>> {

	final PartialRouteTask task;
	final PartialRoute route;

	WaypointsListener(PartialRouteTask task, PartialRoute route) {
		this.task = task;
		this.route = route;
	}

	@Override
	public void onResponse(List<TrackPoint> response) {
		route.setWaypoints(response);
		task.getListener().onResponse(route);
	}
}
