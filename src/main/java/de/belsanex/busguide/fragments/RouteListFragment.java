/*
 * Shows the connections found between a start and a destination station and lets the user page to
 * earlier or later ones. onCreateView either starts a load or rebuilds the view around routes the
 * adapter already holds. Before loading, it waits for a location fix when either station stands
 * for the current location. Route results and paging results both come back through updateRoutes,
 * which keeps the last non-null request so that its session and request IDs can drive later
 * paging. The list carries an "earlier" header row and a "later" footer row, so list position p
 * shows route p - 1.
 */
package de.belsanex.busguide.fragments;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.adapters.RouteAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.service.helper.LocationWaitService;
import de.belsanex.busguide.tasks.NamedRoutesTask;
import de.belsanex.busguide.tasks.RoutesTask;
import de.belsanex.busguide.uis.header.RouteListButton;
import de.belsanex.navigation.service.LocationChangedListener;
import de.belsanex.nimmbus.R;

import org.apache.commons.collections4.CollectionUtils;

public class RouteListFragment extends SimpleListFragment<Route>
		implements DialogInterface.OnCancelListener, ItemClickListener<Route>,
		LocationChangedListener {

	/**
	 * Latest result whose session and request IDs are reused by each paging request; null until a
	 * result arrives, and a null result never replaces it.
	 */
	private RoutesRequest routesRequest;
	private Station startStation;
	private Station destinationStation;
	private LocationWaitService locationService;
	/**
	 * Height of the earlier header, measured once and kept for the life of this instance.
	 * updateRoutes adds it to the scroll offset when the header is the first visible row.
	 */
	private int earlierButtonHeight;

	@Override
	protected ListDataAdapter<Route> initAdapter() {
		return new RouteAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setToolbarTitle(view, getString(R.string.title_connections));

		Bundle arguments = getArguments();
		// Saved state is copied over the arguments, so a restored station wins over the one passed
		// in.
		if (arguments == null) {
			arguments = new Bundle();
		}
		if (savedInstanceState != null) {
			arguments.putAll(savedInstanceState);
		}

		startStation = (Station) arguments.getSerializable("START_STATION");
		destinationStation = (Station) arguments.getSerializable("DESTINATION_STATION");

		// needLoadData comes from the base class. When it is false the adapter already holds
		// routes, so only the header, footer, adapter and click listener are wired to the new
		// view.
		if (needLoadData()) {
			if (startStation.isCurrentLocation() || destinationStation.isCurrentLocation()) {
				requestCurrentLocation();
			} else {
				loadRoutes();
			}
		} else {
			// Header and footer go in before the adapter is set, which older Android versions
			// require of ListView.
			addPagingButtons(view);
			setListAdapter(view);
			setOnSimpleListItemClickListener(view, this);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// A wait still running ends with its view; a new view starts it again while nothing is listed.
		if (locationService != null) {
			locationService.removeLocationListener();
		}
		super.onDestroyView();
	}

	private void requestCurrentLocation() {
		locationService = new LocationWaitService(getActivity());
		// This fragment is both the location listener and the cancel listener, so a fix leads to
		// onLocationChanged and cancelling the wait leads to onCancel.
		locationService.addLocationListener(this, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the first fix is used; the listener is dropped before the stations are updated.
		locationService.removeLocationListener();

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		// Both stations may stand for the current location, in which case both get the same
		// coordinates.
		if (startStation != null && startStation.isCurrentLocation()) {
			startStation.setLatitude(latitude);
			startStation.setLongitude(longitude);
		}

		if (destinationStation != null && destinationStation.isCurrentLocation()) {
			destinationStation.setLatitude(latitude);
			destinationStation.setLongitude(longitude);
		}

		loadRoutes();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		locationService.removeLocationListener();
		popBackStack();
	}

	private void loadRoutes() {
		Bundle arguments = getArguments();

		// The trip date is read only from the arguments, not from saved state.
		TripDate selectedDate = (TripDate) arguments.getSerializable("TRIP_DATE");

		RoutesTask routesTask = new RoutesTask(getActivity(), new RouteListLoadCallback(this));
		// The result goes to RouteListLoadCallback, and the running task is handed to
		// setRequestTask.
		setRequestTask(routesTask.execute(startStation, destinationStation, selectedDate));
	}

	private void addPagingButtons(View parentView) {

		ListView listView = (ListView)parentView.findViewById(R.id.listView);
		FragmentActivity activity = getActivity();
		
		if (listView != null && activity != null) {
			listView.setHeaderDividersEnabled(true);
			
			RouteListButton earlierButton = new RouteListButton(activity, R.string.button_earlier);			
			if (earlierButtonHeight == 0) {
				// Unspecified specs give the button's natural height.
				earlierButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				earlierButtonHeight = earlierButton.getMeasuredHeight();
			}
			listView.addHeaderView(earlierButton);
			
			RouteListButton laterButton = new RouteListButton(activity, R.string.button_later);			
			listView.addFooterView(laterButton);
		} 
	}

	/**
	 * isLoadRoutesResult is true for the first load, which still has to wire the list. It is false
	 * for paging results, which only replace the data.
	 */
	final void updateRoutes(RoutesRequest routesRequest, final boolean isLoadRoutesResult) {
		View view = getView();
		if (view != null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				// A null or empty result shows a notice; only a null result leaves the previously
				// listed routes in place.
				if (routesRequest == null || CollectionUtils.isEmpty(routesRequest.getRoutes())) {
					DialogHelper.displayNoticeDialog(activity, R.string.title_no_route_info);
				}

				RouteAdapter adapter = (RouteAdapter) getListAdapter();
				int top = 0;
				Route selectedRoute = null;
				ListView listView = (ListView) view.findViewById(R.id.listView);
				
				// Remember the first visible route and its offset so the list keeps its position after reloading
				if (adapter.getCount() != 0) {
					View firstVisibleView = listView.getChildAt(0);
					top = firstVisibleView == null ? 0 : firstVisibleView.getTop() - listView.getPaddingTop();
					
					int firstVisibleRowIndex = listView.getFirstVisiblePosition();
					// Position 0 is the earlier header. Its height is added to its offset to get
					// where route 0 starts: a header top of -20 and a height of 60 give top 40.
					// The index then moves to 1, so route 0 is remembered.
					if (firstVisibleRowIndex == 0) {
						top += earlierButtonHeight;
						firstVisibleRowIndex ++;
					}
					
					// List positions are one ahead of adapter positions because of the header.
					selectedRoute = adapter.getItem(firstVisibleRowIndex - 1);
				}

				if (routesRequest != null) {
					this.routesRequest = routesRequest;
				}

				if (isLoadRoutesResult) {
					addPagingButtons(view);
					setListAdapter(view);
					setOnSimpleListItemClickListener(view, this);
					setEmptyView(view, getString(R.string.title_no_route_info));
				}

				if (this.routesRequest != null) {
					adapter.setData(this.routesRequest.getRoutes());
					
					if (selectedRoute != null) {
						// The remembered route is looked up in the new list with equals. If found,
						// it is scrolled back to its old offset, one row down to skip the header.
						int position = this.routesRequest.getRoutes().indexOf(selectedRoute);
						if (position != -1) {
							position++;
							listView.setSelectionFromTop(position, top);
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(Route data, int position) {
		ListDataAdapter<Route> adapter = getListAdapter();
		if (adapter != null) {
			int itemCount = adapter.getCount();
			// Header and footer rows load earlier or later connections
			if (position == 0 || position == itemCount + 1) {
				itemCount++;
				NamedRoutesTask loadRoutesTask = new NamedRoutesTask(getActivity(), new RouteListPagingCallback(this));
				boolean moreRoutes = position == itemCount;
				// This needs a previous result, because paging reuses its session and request IDs.
				// Without one the tap does nothing.
				if (routesRequest != null) {
					loadRoutesTask.execute(routesRequest.getSessionID(), routesRequest.getRequestID(), moreRoutes);
					setRequestTask(loadRoutesTask);
				}
			} else {
				TabFragmentContainer fragmentContainer = getTabFragmentContainer();
				if (fragmentContainer != null) {
					// The detail screen gets a copy of this fragment's arguments plus the tapped
					// route under DATA.
					Bundle bundle = new Bundle();

					Bundle arguments = getArguments();
					if (arguments != null) {
						bundle.putAll(arguments);
					}

					bundle.putSerializable("DATA", data);
					fragmentContainer.openFragment(RouteDetailFragment.class, bundle);
				}
			}
		}
	}

}
