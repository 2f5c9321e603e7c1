package de.belsanex.busguide.fragments;

import android.view.View;

class SearchConnectionOnClickListener implements View.OnClickListener {

	final SearchConnectionFragment fragment;

	SearchConnectionOnClickListener(SearchConnectionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens station selection with true; SearchConnectionOffClickListener passes false.
		fragment.openStationSelection(true);
	}

}
