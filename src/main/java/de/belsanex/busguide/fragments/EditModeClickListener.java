/*
 * Click listener that toggles edit mode on the station fragment's expandable adapter and passes
 * along the clicked view.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {

	EditModeClickListener(SelectStationWithExpandFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final SelectStationWithExpandFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.adapter.changeEditMode(v);
	}

}
