/*
 * Searches stations by name through StationRepository, sending results straight to this loader's
 * listener; it sets no dialog or no-data message.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.stations.StationRepository;

import java.util.List;

/**
 * The station name search task searches for stations with the given name.
 *
 */
public class StationNameSearchTask extends BaseDataLoader<List<Station>> {

	public StationNameSearchTask(Context context, LoaderCallback<List<Station>> listener) {
		super(context, listener);
	}

	@Override
	protected Request loadData(Object... args) {
		// args[0] is the name and args[1] must be a Boolean, which the repository receives as its
		// second argument.
		return new StationRepository().loadStationListWithName(
				(String) args[0], (Boolean) args[1], getListener(),
				getErrorListener());
	}

}
