/*
 * Loader callback for the station name search. Results go to the fragment's showResults, errors
 * open an error dialog with the loader's message, and cancellation is ignored.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.LoaderCallback;

import java.util.List;

class StationNameSearchCallback implements LoaderCallback<List<Station>> {

	final SearchStationWithNameFragment fragment;

	StationNameSearchCallback(SearchStationWithNameFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(List<Station> stations) {
		fragment.showResults(stations);
	}

	@Override	
	public void onError(String errorMessage) {
		DialogHelper.displayErrorDialog(fragment.getActivity(), errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
