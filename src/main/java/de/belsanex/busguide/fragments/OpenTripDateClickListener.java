/*
 * Click listener that opens the trip date picker in the tab container. It passes the connection
 * fragment's search arguments, which the picker reads for a TRIP_DATE entry.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

/**
 * Opens SelectTripDateFragment on click.
 */
class OpenTripDateClickListener implements View.OnClickListener{

    final SearchConnectionFragment fragment;
    final TabFragmentContainer container;

    OpenTripDateClickListener(SearchConnectionFragment fragment, TabFragmentContainer container) {
        super();
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.openFragment(SelectTripDateFragment.class, fragment.searchArguments);
    }

}
