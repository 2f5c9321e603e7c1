/*
 * Shows the stations of one partial route of a running trip and keeps their arrived marks current
 * while RouteService is bound. The route comes from saved state, or else from the fragment
 * arguments, under "DATA" in both cases. onSaveInstanceState writes it back under the same key,
 * and onCreateView feeds it to the IntermediateStationAdapter. onCreateView binds the service and
 * onStop unbinds it. Once connected, the fragment registers itself as the service's route-info
 * listener, and each onRouteInfoChanged swaps in the matching partial route and reruns
 * refreshStations.
 */
package de.belsanex.busguide.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.adapters.IntermediateStationAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.listeners.BusRouteListener;
import de.belsanex.busguide.service.RouteBinder;
import de.belsanex.busguide.service.RouteService;

import java.util.ArrayList;
import java.util.List;

public class IntermediateStationRouteListFragment extends IntermediateStationListFragment implements
		ServiceConnection, BusRouteListener {

	/**
	 * onCreateView reads this without a null check, so a route must come from saved state or from
	 * the arguments.
	 */
	private PartialRoute route;
	private boolean serviceBound = false;

	@Override
	protected ListDataAdapter<Station> initAdapter() {
		return new IntermediateStationAdapter(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins; the arguments are only read when nothing was saved, and they are
		// required then because getArguments() is used unchecked.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("DATA")) {
			route = (PartialRoute) savedInstanceState
					.getSerializable("DATA");
		}
		if (route == null) {
			route = (PartialRoute) getArguments().getSerializable(
					"DATA");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The binding holds from here until onStop, whether or not the connection has arrived.
		serviceBound = getActivity().bindService(
				new Intent(getActivity(), RouteService.class), this,
				Context.BIND_AUTO_CREATE);
		IntermediateStationAdapter adapter = (IntermediateStationAdapter) getListAdapter();
		adapter.init(route.getStations(), route.getType());
		adapter.setRoute();
		setListAdapter(root);

		return root;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		RouteBinder routeBinder = (RouteBinder) binder;
		if (routeBinder != null) {
			RouteService routeService = routeBinder.getService();
			routeService.setOnRouteInfoChangeListener(this);
		}
		serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// The binding stays after a disconnect, so onStop still unbinds.
	}

	@Override
	protected void initRouteInfo(View root, PartialRoute route) {
		refreshStations(root);
	}

	@Override
	public void onRouteInfoChanged(List<PartialRoute> routes) {
		if (routes != null) {
			for (PartialRoute r : routes) {
				// Matching relies on PartialRoute.equals; the service's newer instance replaces
				// the held one. If nothing matches, or routes is null, the old route is refreshed
				// as it is.
				if (route.equals(r)) {
					route = r;
					break;
				}
			}
		}
		// getView() may be null once the view is gone; refreshStations only uses the view when it
		// has to create an adapter.
		refreshStations(getView());
	}

	@Override
	public void onBusArrived(Bus bus) {
	}

	@Override
	public void onBusLeaved() {
	}

	@Override
	public void onWalkwayLocationChanged(int distanceInMeter) {
	}

	@Override
	public void onDestination() {
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onStop() {
		super.onStop();
		if (serviceBound) {
			try {
				getActivity().unbindService(this);
			} catch (IllegalArgumentException e) {
				Log.e("IntermediateStationRouteListFragment",
						"onDestroy unbindService", e);
			}
			serviceBound = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("DATA", route);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The list is a copy, but the Station objects are shared with route, so setArrived changes the
	 * route's own stations. Marks are only ever set to true, never cleared.
	 */
	private void refreshStations(View root) {
		if (route != null) {
			List<Station> stations = new ArrayList<Station>(
					route.getStations());
			// contains() compares with Station.equals, so an arrived station may be a different
			// instance from the one in the list.
			List<Station> arrivedStations = route.getArrivedStations();
			int maxIdx = -1;
			// Records the index of the last station that is arrived, either by the route's list or
			// by its own flag; -1 if none.
			for (int i = 0, size = stations.size(); i < size; ++i) {
				Station s = stations.get(i);
				if (arrivedStations.contains(s) || s.isArrived()) {
					s.setArrived(true);
					maxIdx = i;
				}
			}

			// mark all stations up to the last arrived one as arrived
			for (int i = 0, size = stations.size(); i < size; ++i) {
				// Fills gaps before the last arrived stop. Example: with stations A, B, C, D and
				// only C arrived, maxIdx is 2, so A, B and C are marked and D is left as it was.
				if (i <= maxIdx) {
					Station s = stations.get(i);
					s.setArrived(true);
				}
			}

			IntermediateStationAdapter adapter = (IntermediateStationAdapter) getListAdapter();
			if (adapter == null) {
				adapter = new IntermediateStationAdapter(getActivity());
				adapter.init(stations, route.getType());
				adapter.setRoute();
				setListAdapter(root);
			} else {
				// The usual path: the adapter from onCreateView only gets the new list.
				adapter.setData(stations);
			}
		}
	}
}
