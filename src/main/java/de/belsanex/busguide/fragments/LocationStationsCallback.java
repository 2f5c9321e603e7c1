/*
 * Loader callback that delivers location-based station results to
 * SearchStationWithLocationListFragment. On success it fills the list adapter and sets the
 * no-result empty view, on error it shows an error dialog, and it ignores cancellation.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.nimmbus.R;

import java.util.List;

class LocationStationsCallback implements LoaderCallback<List<Station>>  {

	final SearchStationWithLocationListFragment fragment;

	LocationStationsCallback(SearchStationWithLocationListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(List<Station> stations) {
		View view = fragment.getView();
		// Results that arrive after the view is gone are dropped.
		if (view != null) {
            fragment.getListAdapter().setData(stations);
			fragment.setEmptyView(view, fragment.getString(R.string.title_no_result));
		}
	}

	@Override
	public void onError(String errorMesage) {
		DialogHelper.displayErrorDialog(fragment.getActivity(), errorMesage);
	}

	@Override
	public void onCancel() {
	}
}
