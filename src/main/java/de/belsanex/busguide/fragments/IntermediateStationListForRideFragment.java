/*
 * Reuses the intermediate-station list to let the user choose where to get off. Tapping a station
 * cuts the partial route at that station and wraps it in a new Route, whose duration, departure
 * and arrival come from the first and last kept stations. That Route is opened in
 * RouteDetailFragment without a walkway.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

public class IntermediateStationListForRideFragment extends IntermediateStationListFragment implements ItemClickListener<Station> {

    /**
     * The full partial route from the arguments; onItemClick builds a shortened copy and never
     * changes this one.
     */
    private PartialRoute partialRoute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setToolbarTitle(view, getString(R.string.title_intermediate_station_for_ride));
        partialRoute = (PartialRoute) getArguments().getSerializable("DATA");
        setOnSimpleListItemClickListener(view, this);

        return view;
    }

    @Override
    public void onItemClick(Station data, int position) {
        TabFragmentContainer tabFragmentContainer = getTabFragmentContainer();
        if (tabFragmentContainer != null) {
            // Daten anpassen
            Route route = new Route();
            List<Station> stations = new ArrayList<>();
            boolean founded = false;
            // Copies stations up to and including the first one whose name matches the tapped
            // station. For example, stations A, B, C, D with C tapped give A, B, C. If no name
            // matches, the whole list is copied. A repeated name stops the copy at its first
            // occurrence.
            for (Station station : partialRoute.getStations()) {
                if (founded) {
                    break;
                }
                if (station.getName().equals(data.getName())) {
                    founded = true;
                }
                stations.add(station);
            }

            // Copying the original keeps its other fields; only the station list is replaced.
            PartialRoute newPartialRoute = new PartialRoute(partialRoute);
            newPartialRoute.setStations(stations);
            List<PartialRoute> partialRoutes = new ArrayList<>();
            partialRoutes.add(newPartialRoute);
            route.setPartialRoutes(partialRoutes);
            // Duration, departure and arrival all use the first and last stations of the shortened
            // list, so the trip ends at the tapped station.
            route.setDuration(TripDateFormatter.getDurationFromDates(newPartialRoute.getFirstStation().getDate(), newPartialRoute.getLastStation().getDate()));
            route.setDepartureDate(newPartialRoute.getFirstStation().getDate());
            route.setArrivalDate(newPartialRoute.getLastStation().getDate());

            // Details öffnen
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", route);
            // Passed as false, so the detail view gets no walkway for this trip.
            bundle.putBoolean("ADD_WALKWAY", false);
            tabFragmentContainer.openFragment(RouteDetailFragment.class, bundle);
        }
    }
}
