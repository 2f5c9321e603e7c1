package de.belsanex.busguide.uis.header.service;

import android.view.View;

/**
 * Forwards a stop button click to the view's listener.
 */
class StopButtonListener implements View.OnClickListener {

	final BusServiceView view;

	StopButtonListener(BusServiceView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.listener.onBusStopClicked();

	}
}
