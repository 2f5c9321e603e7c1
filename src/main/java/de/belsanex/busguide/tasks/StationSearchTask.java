/*
 * Searches stations near a location through StationRepository, setting the searching message on
 * the base loader.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.nimmbus.R;

import java.util.List;

/**
 * The station search task searches for stations near the given location.
 *
 */
public class StationSearchTask extends BaseDataLoader<List<Station>> {

	public StationSearchTask(Context context, LoaderCallback<List<Station>> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_searching);
	}

	@Override
	protected Request loadData(Object... args) {
		// args[0] must be a Location; results and errors go straight to this loader's listener and
		// error listener.
		return new StationRepository().loadStationListNearLocation(
				(Location) args[0], getListener(),
				getErrorListener());
	}

}
