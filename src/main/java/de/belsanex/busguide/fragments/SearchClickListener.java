/*
 * Click listener that forwards a tap on the search button to the expandable station fragment's
 * onSearchClicked.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	SearchClickListener(SelectStationWithExpandFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final SelectStationWithExpandFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.onSearchClicked();
	}

}
