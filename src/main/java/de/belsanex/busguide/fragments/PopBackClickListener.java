/*
 * Click listener that asks the name-search station fragment to pop its back stack when tapped.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class PopBackClickListener implements View.OnClickListener {

	PopBackClickListener(SearchStationWithNameFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final SearchStationWithNameFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.popBackStack();
	}

}
