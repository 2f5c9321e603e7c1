/*
 * Shows the stations of one partial route, received under "DATA", with a route header above the
 * list and no row dividers. initRouteInfo fills the adapter from the partial route before
 * attaching it. Subclasses can read the same argument and add their own click handling.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.IntermediateStationAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.uis.header.IntermediateStationListHeader;
import de.belsanex.nimmbus.R;

public class IntermediateStationListFragment extends SimpleListFragment<Station> {
   
   @Override
   protected ListDataAdapter<Station> initAdapter() {
      return new IntermediateStationAdapter(getActivity());
   }
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setToolbarTitle(view, getString(R.string.title_intermediate_station));
        // Divider lines between station rows are turned off for this list.
        disableDivider(view);

        PartialRoute partialRoute = (PartialRoute) getArguments().getSerializable("DATA");

        IntermediateStationListHeader intermediateStationListHeader = new IntermediateStationListHeader(getActivity());
        // The header is given the whole partial route before it is added above the list.
        intermediateStationListHeader.setVRRPartialRoute(partialRoute);
        addHeaderView(view, intermediateStationListHeader);

        initRouteInfo(view, partialRoute);
        
        return view;
    }

   /**
    * Hands the adapter the route's stations and type before setListAdapter(view) attaches the
    * adapter to the list.
    */
   void initRouteInfo(View view, PartialRoute partialRoute) {
      ((IntermediateStationAdapter) getListAdapter()).init(partialRoute.getStations(), partialRoute.getType());
      setListAdapter(view);
   }
}
