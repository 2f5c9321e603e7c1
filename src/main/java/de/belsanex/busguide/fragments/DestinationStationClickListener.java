/*
 * Click handler that forwards every click, whatever view it came from, to its
 * SearchConnectionFragment's station selection.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class DestinationStationClickListener implements View.OnClickListener {

	final SearchConnectionFragment fragment;

	DestinationStationClickListener(SearchConnectionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens station selection with false; StartStationClickListener passes true.
		fragment.openStationSelection(false);
	}

}
