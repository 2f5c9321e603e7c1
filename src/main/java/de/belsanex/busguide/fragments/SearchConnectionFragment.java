/*
 * Builds the connection search form: a date button, start and destination station buttons, a swap
 * button and a search button. searchArguments is the shared state, holding the chosen stations and
 * the trip date. It is filled from saved state and the arguments, updated by restoreSelections and
 * swapStations, passed to the station picker and saved in onSaveInstanceState. The fragment binds
 * to RouteService in onCreate and unbinds in onStop, and creating the view also opens the route
 * screen when that service already holds a route. Clicks are handled by separate listener classes
 * that call back into this fragment's package-private methods.
 */
package de.belsanex.busguide.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.service.RouteService;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.busguide.uis.button.DateSelectionButton;
import de.belsanex.busguide.uis.button.StationSelectionButton;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

public class SearchConnectionFragment extends TabFragment {

	/**
	 * Search state under the keys START_STATION, DESTINATION_STATION, TRIP_DATE and
	 * SET_START_STATION.
	 */
	Bundle searchArguments = new Bundle();
	/**
	 * Null until the service connection sets it; while null, openRouteIfAvailable does nothing.
	 */
	RouteService routeService;
	/**
	 * True while a bind is held, so onStop unbinds at most once per bind.
	 */
	boolean bound = false;

	private final ServiceConnection serviceConnection = new SearchConnectionServiceConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Activity activity = getActivity();
		Intent intent = new Intent(activity, RouteService.class);
		// Binding is asynchronous, so routeService is only available after the connection callback
		// runs. The binding holds from here, so onStop unbinds even before the connection arrives.
		bound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the form is built, so the route screen is opened whenever the service
		// already holds a route.
		openRouteIfAvailable();

		View view = inflater.inflate(R.layout.fragment_search_connection, container, false);
		if (savedInstanceState != null) {
			// Saved state goes in first; restoreSelections later merges the arguments over it.
			searchArguments.putAll(savedInstanceState);
		}

		final TabFragmentContainer fragmentContainer = getTabFragmentContainer();
		// Without a container the buttons get no listeners and no selections are restored.
		if (fragmentContainer != null) {

			final DateSelectionButton dateButton = (DateSelectionButton) view.findViewById(R.id.dateButton);
			dateButton.setOnClickListener(new OpenTripDateClickListener(this, fragmentContainer));

			final StationSelectionButton startStationButton = (StationSelectionButton) view.findViewById(R.id.startStationButton);
			startStationButton.setStart(true);
			startStationButton.setOnClickListener(new StartStationClickListener(this));

			final StationSelectionButton destinationStationButton = (StationSelectionButton) view.findViewById(R.id.destinationStationButton);
			destinationStationButton.setStart(false);
			destinationStationButton.setOnClickListener(new DestinationStationClickListener(this));

			View searchButton = view.findViewById(R.id.searchConnectionButton);
			searchButton.setOnClickListener(new RouteSearchClickListener(this, startStationButton, destinationStationButton, fragmentContainer));

			View swapDestinationsButton = view.findViewById(R.id.swapDestinationsButton);
			swapDestinationsButton.setOnClickListener(new SwapStationsClickListener(this, startStationButton, destinationStationButton));

			restoreSelections(startStationButton, destinationStationButton, dateButton);
		}

		return view;
	}

	@Override
	public void onStop() {
		if (bound) {
			try {
				getActivity().unbindService(serviceConnection);
			} catch (Throwable e) {
				// A failed unbind is only logged; bound is cleared either way, so it is not tried
				// again.
				Log.e("SearchConnectionFragmen", "onStop unbindService", e);
			}
			bound = false;
		}
		super.onStop();
	}

	private void restoreSelections(final StationSelectionButton startStationButton, final StationSelectionButton destinationStationButton,
			final DateSelectionButton dateButton) {
		Bundle arguments = getArguments();

		if (arguments != null) {
			// Arguments overwrite saved values with the same key, which is why swapStations writes
			// the swapped pair back into the arguments.
			searchArguments.putAll(arguments);
		}

		if (searchArguments != null) {
			if (searchArguments.containsKey("START_STATION")) {
				Station startStation = (Station) searchArguments.getSerializable("START_STATION");
				// Each restored station is also passed to StationRepository.useStation.
				new StationRepository().useStation(getActivity(), startStation);
				startStationButton.setVRRStation(startStation);
			}

			if (searchArguments.containsKey("DESTINATION_STATION")) {
				Station destinationStation = (Station) searchArguments.getSerializable("DESTINATION_STATION");
				new StationRepository().useStation(getActivity(), destinationStation);
				destinationStationButton.setVRRStation(destinationStation);
			}

			if (searchArguments.containsKey("TRIP_DATE")) {
				dateButton.setVRRDate((TripDate)searchArguments.getSerializable("TRIP_DATE"));
			}
		} else {
			searchArguments = new Bundle();
		}

		TripDate selectedTripDate = dateButton.getVRRDate();
		// Without a chosen date the search defaults to a departure at the current date.
		if (selectedTripDate == null) {
			selectedTripDate = TripDateFormatter.createFromCurrentDate(TripDate.Type.Departure);
			dateButton.setVRRDate(selectedTripDate);
		}

		searchArguments.putSerializable("TRIP_DATE", selectedTripDate);

		Station startStation = startStationButton.getVRRStation();
		Station destinationStation = destinationStationButton.getVRRStation();

		// A missing start station becomes the current location. The destination may stay null, and
		// it is then not written to searchArguments.
		if (startStation == null) {
			startStation = Station.createFromCurrentLocation(getActivity());
		}
		startStationButton.setVRRStation(startStation);
		searchArguments.putSerializable("START_STATION", startStation);
		if (destinationStation != null) {
			searchArguments.putSerializable("DESTINATION_STATION", destinationStation);
		}
		destinationStationButton.setVRRStation(destinationStation);
	}

	/**
	 * Swaps the stations shown on the two buttons and in searchArguments; a null station is
	 * written as null.
	 */
	final void swapStations(StationSelectionButton startStationButton, StationSelectionButton destinationStationButton) {
		Station startStation = startStationButton.getVRRStation();
		Station destinationStation = destinationStationButton.getVRRStation();
		startStationButton.setVRRStation(destinationStation);
		searchArguments.putSerializable("START_STATION", destinationStation);
		destinationStationButton.setVRRStation(startStation);
		searchArguments.putSerializable("DESTINATION_STATION", startStation);
		Bundle arguments = getArguments();
		if (arguments == null) {
			arguments = new Bundle();
		}
		// Keeps the arguments in step, since restoreSelections copies them over searchArguments
		// when the next view is built.
		arguments.putAll(searchArguments);
	}

	void openStationSelection(boolean start) {
		// Tells the station picker which of the two stations the choice replaces.
		searchArguments.putBoolean("SET_START_STATION", start);

		TabFragmentContainer fragmentContainer = getTabFragmentContainer();
		if (fragmentContainer != null) {
			fragmentContainer.openFragment(SelectStationWithExpandFragment.class, searchArguments);
		}
	}

	final void openRouteIfAvailable() {
		if (routeService != null && routeService.hasRoute()) {
			final TabFragmentContainer fragmentContainer = getTabFragmentContainer();
			if (fragmentContainer != null) {
				fragmentContainer.openFragment(RouteFragment.class);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The search state returns as savedInstanceState in onCreateView.
		outState.putAll(searchArguments);
		super.onSaveInstanceState(outState);
	}
}
