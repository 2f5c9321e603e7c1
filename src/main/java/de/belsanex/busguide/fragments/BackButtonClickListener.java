/*
 * Click listener that forwards a tap on the station picker's toolbar back button to the fragment's
 * tab container, and does nothing when the fragment has no container.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

class BackButtonClickListener implements View.OnClickListener {

	final SelectStationWithExpandFragment fragment;

	BackButtonClickListener(SelectStationWithExpandFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TabFragmentContainer container = fragment.getTabFragmentContainer();
		if (container != null) {
			container.onBackPressed();
		}
	}
}
