/*
 * Opens station search by name from the departure station screen, passing a flag that limits the
 * search to stations.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.View;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

/**
 * Opens fragment to search for station.
 */
class SearchStationClickListener implements View.OnClickListener {

    final DepartureStationWithLocationListFragment fragment;

    SearchStationClickListener(DepartureStationWithLocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TabFragmentContainer container = fragment.getTabFragmentContainer();
        // Nothing happens when the fragment has no tab container.
        if (container != null) {
            Bundle args = new Bundle();
            // Stored as a Serializable Boolean under the "SHOW_ONLY_STATIONS" key, so it is read
            // back as a Serializable.
            args.putSerializable("SHOW_ONLY_STATIONS", true);
            container.openFragment(SearchStationWithNameFragment.class, args);
        }
    }
}
