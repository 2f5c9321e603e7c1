/*
 * Loads the used stations through StationRepository, handing it this loader's context and
 * listeners; loadData ignores its arguments and no messages are set.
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
 * This task loads the used stations.
 *
 */
public class UsedStationsTask extends BaseDataLoader<List<Station>> {

	public UsedStationsTask(Context context, LoaderCallback<List<Station>> listener) {
		super(context, listener);
	}

	@Override
	protected Request loadData(Object... args) {
		return new StationRepository().getUsedStations(getContext(), getListener(), getErrorListener());
	}
}
