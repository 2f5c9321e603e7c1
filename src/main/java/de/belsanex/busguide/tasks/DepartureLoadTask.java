/*
 * Loads the departures of a station through StationRepository, setting the loading and
 * no-route-info messages on the base loader. loadData takes the station as its first argument and
 * returns the repository's request, whose results go straight to this loader's listener.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.nimmbus.R;

import java.util.List;

public class DepartureLoadTask extends BaseDataLoader<List<Departure>> {

	public DepartureLoadTask(Context context, LoaderCallback<List<Departure>> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_loading_route);
		setNoDataMessage(R.string.title_no_route_info);
	}

	@Override
	protected Request loadData(Object... args) {
		// args[0] must be a Station; any other type throws ClassCastException.
		return new StationRepository().loadDepartures(
				(Station) args[0], getListener(), getErrorListener());
	}
}
