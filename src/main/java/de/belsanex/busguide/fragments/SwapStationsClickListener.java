/*
 * Click listener that passes the departure and destination buttons it was built with to the
 * connection fragment's swapStations when tapped. The swap itself happens in the fragment.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.busguide.uis.button.StationSelectionButton;

class SwapStationsClickListener implements View.OnClickListener {

	final SearchConnectionFragment fragment;

	final StationSelectionButton departureButton;

	final StationSelectionButton destinationButton;

	SwapStationsClickListener(SearchConnectionFragment fragment,
			StationSelectionButton departureButton,
			StationSelectionButton destinationButton) {
		super();
		this.fragment = fragment;
		this.departureButton = departureButton;
		this.destinationButton = destinationButton;
	}

	@Override
	public void onClick(View v) {
		fragment.swapStations(departureButton, destinationButton);
	}

}
