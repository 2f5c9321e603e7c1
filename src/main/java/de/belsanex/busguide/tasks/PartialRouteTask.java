/*
 * Loads the track points between the first and last station of a partial route and stores them as
 * that route's waypoints. loadData passes the coordinates to TrackPointLoader, and
 * WaypointsListener sets the waypoints on the same route object before handing it to this loader's
 * listener.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.request.TrackPointLoader;
import de.belsanex.nimmbus.R;

public class PartialRouteTask extends BaseDataLoader<PartialRoute> {

	public PartialRouteTask(Context context, LoaderCallback<PartialRoute> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_loading_route);
		setNoDataMessage(R.string.title_no_route_info);
	}

	@Override
	protected Request loadData(Object... args) {
		PartialRoute route = (PartialRoute) args[0];

		Station firstStation = route.getFirstStation();
		// A missing first or last station leaves that end at latitude 0 and longitude 0, and the
		// request is still sent with it.
		double fromLat = 0;
		double fromLng = 0;
		if (firstStation != null) {
			fromLat = firstStation.getLatitude();
			fromLng = firstStation.getLongitude();
		}

		Station lastStation = route.getLastStation();
		double toLat = 0;
		double toLng = 0;
		if (lastStation != null) {
			toLat = lastStation.getLatitude();
			toLng = lastStation.getLongitude();
		}

		return new TrackPointLoader().loadTrackPoints(fromLat, fromLng, toLat, toLng,
				new WaypointsListener(this, route),
				getErrorListener());
	}
}
