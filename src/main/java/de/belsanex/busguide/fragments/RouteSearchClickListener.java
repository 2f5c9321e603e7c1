/*
 * Click listener behind the route search action. It checks that both station buttons hold a
 * station and, if they do, opens the route list with the fragment's search arguments.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.uis.button.StationSelectionButton;
import de.belsanex.nimmbus.R;

class RouteSearchClickListener implements View.OnClickListener {

	final SearchConnectionFragment fragment;

	final StationSelectionButton departureButton;

	final StationSelectionButton destinationButton;

	final TabFragmentContainer container;

	RouteSearchClickListener(SearchConnectionFragment fragment,
			StationSelectionButton departureButton,
			StationSelectionButton destinationButton, TabFragmentContainer container) {
		super();
		this.fragment = fragment;
		this.departureButton = departureButton;
		this.destinationButton = destinationButton;
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		// Departure is checked first, so when both stations are missing only the missing-departure
		// notice appears. The route list opens only when both stations are set.
		if (departureButton.getVRRStation() == null) {
			DialogHelper.displayNoticeDialog(fragment.getActivity(), R.string.error_no_departure);
		} else if (destinationButton.getVRRStation() == null) {
			DialogHelper.displayNoticeDialog(fragment.getActivity(), R.string.error_no_destination);
		} else {
			container.openFragment(RouteListFragment.class, fragment.searchArguments);
		}
	}

}
