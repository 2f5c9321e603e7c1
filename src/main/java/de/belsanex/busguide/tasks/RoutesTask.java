/*
 * Loads route alternatives between two stations for a trip date and fills in the distance of each
 * walkway leg before the result reaches the listener. loadData hands RoutesResponseListener to
 * RouteLoader, which calls initRouteRequest and then the listener. NamedRoutesTask reuses
 * initRouteRequest with its own query form.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.request.RouteLoader;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.nimmbus.R;

public class RoutesTask extends BaseDataLoader<RoutesRequest> {

	public RoutesTask(Context context, LoaderCallback<RoutesRequest> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_loading_route);
	}

	@Override
	protected Request loadData(Object... args) {
		return new RouteLoader().loadRoutesRequest(
				(Station) args[0], (Station) args[1], (TripDate) args[2],
				new RoutesResponseListener(this),
				getErrorListener());
	}

	/**
	 * Changes the given response in place; a null response is skipped, and legs that are not
	 * walkways keep their distance.
	 */
	protected void initRouteRequest(RoutesRequest routesRequest) {
		if (routesRequest != null) {
			for (Route route : routesRequest.getRoutes()) {
				for (PartialRoute partialRoute : route.getPartialRoutes()) {
					if (partialRoute.isWalkway()) {
						// A walkway missing its first or last station gets distance 0.
						int distance = 0;

						Station first = partialRoute.getFirstStation();
						Station last = partialRoute.getLastStation();
						if (first != null && last != null) {
							TrackPoint firstTP = new TrackPoint(first.getLatitude(), first.getLongitude());
							TrackPoint lastTP = new TrackPoint(last.getLatitude(), last.getLongitude());
							// The straight-line distance between the two stations is truncated to
							// int, e.g. 152.9 becomes 152.
							distance = (int) firstTP.distanceTo(lastTP);
						}

						partialRoute.setDistance(distance);
					}
				}
			}
		}
	}
}
