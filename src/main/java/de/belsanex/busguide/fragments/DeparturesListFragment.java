/*
 * Lists the departures of one station, which it receives under "DATA". It adds a station header
 * and loads the departures through DepartureLoadTask, whose callback fills the list. Tapping a
 * departure opens the intermediate stations of its route's first partial route, or pops back with
 * a notice when the departure has no route.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.adapters.DepartureAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.tasks.DepartureLoadTask;
import de.belsanex.busguide.uis.header.DepartureListHeader;
import de.belsanex.nimmbus.R;

import java.util.List;

public class DeparturesListFragment extends SimpleListFragment<Departure> implements ItemClickListener<Departure> {
    @Override
    protected ListDataAdapter<Departure> initAdapter() {
        return new DepartureAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Arguments carrying a Station under "DATA" are a precondition; the station picker puts
        // them there.
        Station station = (Station) getArguments().getSerializable("DATA");

        setToolbarTitle(view, getString(R.string.title_departures));
        addHeaderView(view, new DepartureListHeader(getActivity(), station));
        // The load starts only when setListAdapter returns true. The task's result goes to
        // DeparturesCallback, and the task is registered with setRequestTask.
        boolean needLoadData = setListAdapter(view);
        setOnSimpleListItemClickListener(view, this);

        if (needLoadData) {
            DepartureLoadTask departureLoadTask = new DepartureLoadTask(getActivity(), new DeparturesCallback(this));
            setRequestTask(departureLoadTask.execute(station));
        }
        return view;
    }

    @Override
    public void onItemClick(Departure data, int position) {
        Route route = data.getRoute();
        // A departure without a route closes this list first and then shows the notice dialog.
        if (route == null) {
            popBackStack();
            DialogHelper.displayNoticeDialog(getActivity(), R.string.dialog_find_no_trip);
        } else {
            TabFragmentContainer fragmentContainer = getTabFragmentContainer();
            List<PartialRoute> partialRoutes = route.getPartialRoutes();
            // Only the first partial route is passed on; a null or empty list opens nothing.
            if (partialRoutes != null && partialRoutes.size() > 0) {
                Bundle bundle = new Bundle();
                PartialRoute partialRoute = partialRoutes.get(0);
                bundle.putSerializable("DATA", partialRoute);
                if (fragmentContainer != null)
                    fragmentContainer.openFragment(IntermediateStationListForRideFragment.class, bundle);
            }
        }
    }
}
