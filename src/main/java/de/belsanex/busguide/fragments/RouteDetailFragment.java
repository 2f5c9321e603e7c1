/*
 * Shows the legs of a planned Route before it is started, with a header, a start button in the
 * toolbar and a drill-down from a leg into its stations. The route is read under "DATA" from saved
 * state, and then from the fragment arguments merged with saved state. RouteService is bound in
 * onCreateView through a dedicated connection object and unbound in onPause. startRoute starts the
 * service with the route and the copied arguments, then hands the same bundle to MainActivity to
 * open the route screen.
 */
package de.belsanex.busguide.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.adapters.PartialRouteAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.service.RouteService;
import de.belsanex.busguide.uis.header.RouteDetailsListHeader;
import de.belsanex.busguide.uis.topbar.AppToolbar;
import de.belsanex.nimmbus.R;

public class RouteDetailFragment extends SimpleListFragment<PartialRoute>
		implements ItemClickListener<PartialRoute> {

	private static final String TAG = RouteDetailFragment.class.getSimpleName();

	Route route;
	RouteService routeService;
	boolean serviceBound = false;

	/**
	 * One connection instance is kept because unbindService must receive the same object that
	 * bindService got.
	 */
	private final ServiceConnection serviceConnection = new RouteServiceConnection(
			this);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_route_detail;
	}

	@Override
	protected ListDataAdapter<PartialRoute> initAdapter() {
		return new PartialRouteAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// Bound from here, so onStop unbinds even before the connection has arrived.
		serviceBound = getActivity().bindService(
				new Intent(getActivity(), RouteService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey("DATA")) {
			route = (Route) savedInstanceState.getSerializable("DATA");
		}
		
		// putAll writes into the fragment's own arguments bundle, so saved values become part of
		// the arguments. onSaveInstanceState later saves them back from there.
		Bundle args = getArguments();
		if( args == null)
			args = new Bundle();
		if( savedInstanceState != null)
			args.putAll(savedInstanceState);
		
		if (route == null && args.containsKey("DATA")) {
			route = (Route) args.getSerializable("DATA");
		}

		// Without a route no toolbar action, header, adapter data, click listener or empty view is
		// set, and the layout stays bare.
		if (route != null) {
			AppToolbar topbar = (AppToolbar) root.findViewById(R.id.toolbar);
			topbar.setTitle(getString(R.string.title_route_details));
			topbar.setActionButton(getString(R.string.button_start),
					new RouteSaveClickListener(this));

			RouteDetailsListHeader header = new RouteDetailsListHeader(
					getActivity(), route);
			addHeaderView(root, header);

			PartialRouteAdapter adapter = (PartialRouteAdapter) getListAdapter();
			adapter.setData(route.getPartialRoutes());
			// Walkway legs show as not clickable, and openStationList ignores them as well.
			adapter.setWalkwayNotClickable();
			setListAdapter(root);
			setOnSimpleListItemClickListener(root, this);
			setEmptyView(root, getString(R.string.title_no_result));
		}
		return root;
	}

	/**
	 * Unbinds before super.onPause. The flag stops a second unbind, and any throwable from
	 * unbindService is only logged so pausing cannot fail.
	 */
	@Override
	public void onPause() {
		if (serviceBound) {
			try {
				getActivity().unbindService(serviceConnection);
			} catch (Throwable e) {
				Log.e(TAG, "onStop unbindService", e);
			}
			serviceBound = false;
		}
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The route is not saved on its own. It survives through the arguments, which hold it
		// under "DATA" when it came from there.
		Bundle args = getArguments();
		if(args != null)
			outState.putAll(args);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(PartialRoute obj, int position) {
		openStationList(obj);
	}

	/**
	 * Copies the arguments and overrides "DATA" with the given route. The same bundle becomes the
	 * service intent's extras and is passed to openRouteFragment.
	 */
	void startRoute(Route route) {
		Intent routeIntent = new Intent(getActivity(), RouteService.class);
		Bundle args = new Bundle();
		Bundle bundle = getArguments();
		if(bundle != null)
			args.putAll(bundle);
		args.putSerializable("DATA", route);
		routeIntent.putExtras(args);
		getActivity().startService(routeIntent);

		MainActivity activity = (MainActivity) getActivity();
		if (activity != null) {
			activity.openRouteFragment(args);
			activity.resetBusRadarFragment();
		}
	}

	private void openStationList(PartialRoute route) {
		// Needs a non-walkway leg and a tab container. The leg is passed under "DATA" to the plain
		// IntermediateStationListFragment.
		if (!route.isWalkway() && getTabFragmentContainer() != null) {
			Bundle args = new Bundle();
			args.putSerializable("DATA", route);
			getTabFragmentContainer().openFragment(
					IntermediateStationListFragment.class, args);
		}
	}
}
