/*
 * Bridges the station-name lookup started by GeoDataParseTask back to that task's own listener,
 * passing on the first matched station. A null list and an empty list both yield null, since
 * CollectionUtils.isNotEmpty treats both as empty.
 */
package de.belsanex.busguide.tasks;

import android.util.Log;

import com.android.volley.Response;

import de.belsanex.busguide.beans.Station;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Delivers the first matched station, or null when the match list is empty.
 */
class GeoMatchListener implements Response.Listener<List<Station>> {

	final GeoDataParseTask task;

	GeoMatchListener(GeoDataParseTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(List<Station> response) {
		Log.d("ParseGeoDataTask", "matched stations: " + response);
		if (CollectionUtils.isNotEmpty(response)) {
			task.getListener().onResponse(response.get(0));
		} else {
			task.getListener().onResponse(null);
		}
	}
}
