/*
 * Forwards a click to the header's listener as a request for current-location info.
 */
package de.belsanex.busguide.uis.header.search;

import android.view.View;

class InfoButtonListener implements View.OnClickListener {

	final SelectStationListHeader view;

	InfoButtonListener(SelectStationListHeader view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		this.view.listener.onCurrentLocationInfoClicked();
	}

}
