/*
 * Loader callback that hands loaded stations to SelectStationFragment's list adapter, shows an
 * error dialog on failure and ignores cancellation.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.adapters.StationAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.LoaderCallback;

import java.util.List;

class SelectStationCallback implements LoaderCallback<List<Station>> {

	final SelectStationFragment fragment;

	SelectStationCallback(SelectStationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * The cast relies on the fragment's adapter being a StationAdapter, which
	 * SelectStationFragment.initAdapter creates.
	 */
	@Override
	public void onResponse(List<Station> stations) {
		((StationAdapter) fragment.getListAdapter()).setData(stations);
	}

	@Override
	public void onError(String errorMesage) {
		DialogHelper.displayErrorDialog(fragment.getActivity(), errorMesage);
	}

	@Override
	public void onCancel() {
	}
}
