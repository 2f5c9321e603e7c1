/*
 * Click handler that forwards every click, whatever view it came from, to its
 * SearchConnectionFragment's station selection.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class StartStationClickListener implements View.OnClickListener {

	final SearchConnectionFragment fragment;

	StartStationClickListener(SearchConnectionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens station selection with true; DestinationStationClickListener passes false.
		fragment.openStationSelection(true);
	}

}
