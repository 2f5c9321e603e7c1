package de.belsanex.busguide.fragments;

import android.view.View;

class SearchConnectionOffClickListener implements View.OnClickListener {

	final SearchConnectionFragment fragment;

	SearchConnectionOffClickListener(SearchConnectionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens station selection with false; SearchConnectionOnClickListener passes true.
		fragment.openStationSelection(false);
	}

}
