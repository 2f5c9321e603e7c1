/*
 * Lets the user pick a departure station from a location-aware station list, with its own layout,
 * title and a search button wired to SearchStationClickListener. Tapping a station opens the
 * departures list for that station.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.nimmbus.R;

public class DepartureStationWithLocationListFragment extends SearchStationWithLocationListFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_departure_station_with_location_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setToolbarTitle(view, getString(R.string.title_station_choose));
        view.findViewById(R.id.searchButton).setOnClickListener(new SearchStationClickListener(this));
        return view;
    }

    @Override
    public void onItemClick(Station data, int position) {
        TabFragmentContainer fragmentContainer = getTabFragmentContainer();
        if (fragmentContainer != null) {
            Bundle bundle = new Bundle();
            // DeparturesListFragment reads this "DATA" entry back as a Station; nothing opens when
            // there is no tab container.
            bundle.putSerializable("DATA", data);
            fragmentContainer.openFragment(DeparturesListFragment.class, bundle);
        }
    }
}
