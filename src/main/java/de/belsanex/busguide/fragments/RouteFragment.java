/*
 * Screen for a running trip. It lists the Route's legs, shows a header and a finished view, sends
 * boarding and stop requests to the current bus over Bluetooth, toggles TTS and turns the back key
 * into a cancel confirmation. The route, start and destination stations and trip date come from
 * the arguments merged with saved state; when the route is missing, onServiceConnected takes all
 * four from the bound RouteService. onResume binds the service only while the route or the service
 * is still unknown, and onPause unbinds. Service callbacks update the bus buttons, the list and
 * the finished view. exitRoute stops the service and returns to the main fragment with the trip
 * fields.
 */
package de.belsanex.busguide.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import de.belsanex.api.ui.dialog.AlertDialogBuilder;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.busaccess.api.sender.BusRequestSender;
import de.belsanex.busaccess.api.exception.ConnectionException;
import de.belsanex.busaccess.api.exception.RequestException;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.WalkwayNavigationActivity;
import de.belsanex.busguide.adapters.PartialRouteAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.fragments.basic.OnBackPressListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.listeners.BusRouteListener;
import de.belsanex.busguide.listeners.ServiceInitListener;
import de.belsanex.busguide.service.RouteBinder;
import de.belsanex.busguide.service.RouteService;
import de.belsanex.busguide.service.helper.BusServiceController;
import de.belsanex.busguide.service.helper.NotificationHelper;
import de.belsanex.busguide.service.helper.TtsService;
import de.belsanex.busguide.tasks.PartialRouteTask;
import de.belsanex.busguide.uis.button.TTSButton;
import de.belsanex.busguide.uis.dialog.SingleDialog;
import de.belsanex.busguide.uis.header.RouteDetailsListHeader;
import de.belsanex.busguide.uis.header.RouteDetailsListHeaderWithFinished;
import de.belsanex.busguide.uis.header.service.BusServiceListener;
import de.belsanex.busguide.uis.header.service.BusServiceView;
import de.belsanex.busguide.uis.topbar.RouteToolbar;
import de.belsanex.busguide.util.BluetoothUtils;
import de.belsanex.busguide.util.TtsPreferences;
import de.belsanex.nimmbus.R;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RouteFragment extends
		SimpleListFragment<PartialRoute> implements ServiceConnection,
		BusRouteListener, ServiceInitListener,
		OnBackPressListener, BusServiceListener {

	/**
	 * Null until onServiceConnected and again after exitRoute. Most handlers check it, but
	 * handleRouteSelection uses it for walkways without a check. It is kept after onPause unbinds.
	 */
	private RouteService routeService;
	/**
	 * Wraps the BusServiceView; onServiceConnected replaces it with a new controller over the same
	 * view.
	 */
	private BusServiceController busButtons;

	/**
	 * One-shot guards against repeated taps. A click clears its flag; every failure path shown
	 * here sets it back to true, and the success path leaves it false.
	 */
	boolean boardingRequestEnabled;
	boolean stopRequestEnabled;
	/**
	 * Set in onAttach and never cleared. BusRequestSender and showToast use it instead of
	 * getActivity().
	 */
	Activity activity;
	/**
	 * Only assigned when TTS initialization succeeds.
	 */
	TtsService ttsHelper;

	private Route route;
	private Station startStation;
	private Station destinationStation;
	private TripDate tripDate;
	private boolean serviceBound = false;

	@Override
	protected ListDataAdapter<PartialRoute> initAdapter() {
		return new PartialRouteAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_route, container, false);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey("DATA")) {
			route = (Route) savedInstanceState
					.getSerializable("DATA");
		}
		Bundle args = getArguments();
		if (args == null)
			args = new Bundle();
		if (savedInstanceState != null)
			args.putAll(savedInstanceState);

		// This overwrites the assignment above. Because args now carries saved state on top of the
		// arguments, a saved "DATA" still wins. A null here leaves the route to be taken from the
		// service.
		route = (Route) args.getSerializable("DATA");
		startStation = (Station) args
				.getSerializable("START_STATION");
		destinationStation = (Station) args
				.getSerializable("DESTINATION_STATION");
		tripDate = (TripDate) args.getSerializable("TRIP_DATE");

		// The back-press listener registered here is removed again in onDestroyView.
		TabFragmentContainer fragmentContainer = getTabFragmentContainer();
		if (fragmentContainer != null) {
			fragmentContainer.setOnBackPressListener(this);
		}

		// Both request buttons start out usable for each new view.
		boardingRequestEnabled = true;
		stopRequestEnabled = true;

		BusServiceView buttons = (BusServiceView) root
				.findViewById(R.id.busFunction);
		buttons.setOnBusServiceViewClickListener(this);
		busButtons = new BusServiceController(buttons);
		// The buttons start in the same state onServiceConnected uses when getCurrentBus() is
		// null.
		busButtons.resetButton(false);

		// bluetooth check
		if (needLoadData()) {
			// The Bluetooth check depends only on the base class's needLoadData().
			BluetoothUtils.checkBluetoothStatus(getActivity());
		}

		if (route != null) {
			showRouteHeader(route, root);
		}
		setupList(root);

		RouteToolbar toolbar = (RouteToolbar) root.findViewById(R.id.toolbar);
		toolbar.setBackButton(new RouteBackClickListener(this));

		TTSButton btnTTS = toolbar.getTTSButton();
		btnTTS.setTTSEnable(TtsPreferences.isTTSEnable(getActivity()));
		btnTTS.setOnClickListener(new TtsToggleClickListener(this, btnTTS));

		return root;
	}

	/**
	 * Used both on create and on every resume with a connected service. It also needs the layout's
	 * emptyView to be a RouteDetailsListHeaderWithFinished, because of the cast below.
	 */
	private void showRouteHeader(Route route, View view) {
		RouteDetailsListHeader header = new RouteDetailsListHeader(
				getActivity(), route);
		addHeaderView(view, header);

		// empty view
		View empty = view.findViewById(R.id.emptyView);
		RouteDetailsListHeaderWithFinished finish_header = (RouteDetailsListHeaderWithFinished) empty;
		finish_header.setRoute(route);
		setEmptyView(view, finish_header);
	}

	private void setupList(View view) {
		setListAdapter(view);
		setOnSimpleListItemClickListener(view, new RouteItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// dialog
		SingleDialog dialog = SingleDialog.getInstance(getActivity());
		dialog.onResume(getActivity());

		// With a known route and a service reference kept from an earlier connection, the fragment
		// reuses that object without rebinding. It re-registers as listener, clears the walkway
		// flag, and then either resumes bus watching or shows the finished state.
		if (route != null && routeService != null) {
			routeService.setOnRouteInfoChangeListener(this);
			routeService.setWalkwayStarted(false);

			if (routeService.hasRoute())
				routeService.watchForCurrentBus();
			else {
				View root = getView();
				if (root != null) {
					View empty = root.findViewById(R.id.emptyView);
					RouteDetailsListHeaderWithFinished on_destination_header = (RouteDetailsListHeaderWithFinished) empty;
					on_destination_header.setOnDestination();
				}
			}

			// The service's navigation output is muted again on every resume.
			routeService.setNavigationServiceMute();

			// update header params after background
			showRouteHeader(route, getView());
		} else {
			// Bound from here, so onPause unbinds even before the connection has arrived.
			serviceBound = getActivity()
					.bindService(
							new Intent(getActivity(), RouteService.class),
							this,
							Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * After this unbind routeService keeps its reference, so the next onResume with a route takes
	 * the reuse branch instead of binding.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (serviceBound) {
			try {
				getActivity().unbindService(this);
			} catch (IllegalArgumentException e) {
				Log.e("RouteFragment", "onStop unbindService", e);
			}
			serviceBound = false;
		}
	}

	@Override
	public void onStop() {
		// Bus watching stops here. onResume or onServiceConnected restart it through
		// watchForCurrentBus.
		if (routeService != null) {
			routeService.stopBusWatch();
		}
		super.onStop();
	}

	void handleRouteSelection(PartialRoute partialRoute, int position) {
		// Walkways are only handled when position is 1. Other legs open their station list whatever
		// position is. Needs a connected routeService.
		if (partialRoute.isWalkway() && position == 1) {
			routeService.onWalkwayStarted(partialRoute);

			routeService.setWalkwayStarted(true);

			// CollectionUtils.isEmpty treats both null and empty waypoint lists as missing. Those
			// are loaded asynchronously, and the result goes to WalkwayResponseCallback.
			if (CollectionUtils.isEmpty(partialRoute.getWaypoints())) {
				// no waypoints yet, load them first
				setRequestTask(new PartialRouteTask(
						getActivity(),
						new WalkwayResponseCallback(this)).execute(partialRoute));
			} else {
				// waypoints present, show the walkway navigation
				Intent navigationIntent = new Intent(getActivity(),
						WalkwayNavigationActivity.class);
				// The leg reaches WalkwayNavigationActivity under "DATA".
				navigationIntent.putExtra("DATA", partialRoute);
				startActivity(navigationIntent);
			}
		} else if (getTabFragmentContainer() != null && !partialRoute.isWalkway()) {
			Bundle args = new Bundle();
			// IntermediateStationRouteListFragment reads this leg from its arguments under "DATA"
			// in onCreate.
			args.putSerializable("DATA", partialRoute);
			getTabFragmentContainer().openFragment(
					IntermediateStationRouteListFragment.class, args);
		}
	}

	final void confirmCancelRoute() {
		// Asks first while the service is unknown or still has a route. Only a connected service
		// with no route left, a finished trip, exits without asking.
		if (routeService == null || routeService.hasRoute()) {
			new AlertDialogBuilder(getActivity())
					.setTitle(R.string.dialog_title_notice)
					.setMessage(R.string.title_cancel_route)
					.setCancelable(true)
					.setPositiveButton(R.string.button_ja,
							new RouteCancelDialogListener(this))
					.setNegativeButton(R.string.button_nein, null).show();
		} else {
			exitRoute();
		}
	}

	// --------------------- BusServiceListener ------------------------

	@Override
	public void onBusStopClicked() {
		// A tap while a request is pending is ignored. The flag is cleared before any other work,
		// so a second tap cannot start a second request.
		if (stopRequestEnabled) {
			stopRequestEnabled = false;
			if (routeService == null) {
				Log.e("RouteFragment", "onBusStopClicked routeService is null!!!");
				showToast(R.string.error_toast_send_stop_request_failed);
				stopRequestEnabled = true;
				return;
			}

			// Whatever bus the service holds, possibly none, is the target of the request.
			Bus bus = routeService.getCurrentBus();

			// reset buttons
			busButtons.resetStopButton();

			showProgress(getString(R.string.text_dialog_send_stop_request));

			// Each failure hides the progress dialog, re-enables the button and shows a toast for
			// its cause. ConnectionException and unexpected throwables are also reported to
			// Crashlytics.
			try {
				// bus stop request
				new BusRequestSender(activity, bus)
						.sendStopRequest(new RouteStopRequestCallback(this));
			} catch (BluetoothUnavailableException e) {
				hideProgress();
				stopRequestEnabled = true;
				showToast(R.string.error_no_bluetooth_le);
				Log.e("RouteFragment", "onBusStopClicked", e);
			} catch (BluetoothDisabledException e) {
				hideProgress();
				stopRequestEnabled = true;
				showToast(R.string.error_bluetooth_off);
				Log.e("RouteFragment", "onBusStopClicked", e);
			} catch (ConnectionException e) {
				hideProgress();
				stopRequestEnabled = true;
				Crashlytics.logException(e);
				showToast(R.string.error_toast_stop_request_not_support);
				Log.e("RouteFragment", "onBusStopClicked", e);
			} catch (RequestException e) {
				hideProgress();
				stopRequestEnabled = true;
				showToast(R.string.error_stop_request_timer_error);
				Log.e("RouteFragment", "onBusStopClicked", e);
			} catch (Throwable t) {
				hideProgress();
				stopRequestEnabled = true;
				Crashlytics.logException(t);
				showToast(R.string.error_toast_send_stop_request_failed);
				Log.e("RouteFragment", "onBusStopClicked", t);
			}
		}
	}

	@Override
	public void onBusServiceClicked() {
		// Mirrors onBusStopClicked, but with the boarding flag, boarding button, service request
		// and boarding messages.
		if (boardingRequestEnabled) {

			boardingRequestEnabled = false;
			if (routeService == null) {
				Log.e("RouteFragment", "onBusServiceClicked routeService is null!!!");
				showToast(R.string.error_toast_send_boarding_request_failed);
				boardingRequestEnabled = true;
				return;
			}

			Bus bus = routeService.getCurrentBus();

			// reset buttons
			busButtons.resetBoardingButton();

			showProgress(getString(R.string.text_dialog_send_service_request));

			try {
				// sending request to the marked bus
				new BusRequestSender(activity, bus)
						.sendServiceRequest(new RouteBoardingRequestCallback(this));
			} catch (BluetoothUnavailableException e) {
				hideProgress();
				boardingRequestEnabled = true;
				showToast(R.string.error_no_bluetooth_le);
				Log.e("RouteFragment", "onBusServiceClicked", e);
			} catch (BluetoothDisabledException e) {
				hideProgress();
				boardingRequestEnabled = true;
				showToast(R.string.error_bluetooth_off);
				Log.e("RouteFragment", "onBusServiceClicked", e);
			} catch (ConnectionException e) {
				hideProgress();
				boardingRequestEnabled = true;
				Crashlytics.logException(e);
				showToast(R.string.error_toast_boarding_request_not_support);
				Log.e("RouteFragment", "onBusServiceClicked", e);
			} catch (RequestException e) {
				hideProgress();
				boardingRequestEnabled = true;
				showToast(R.string.error_boarding_request_timer_error);
				Log.e("RouteFragment", "onBusServiceClicked", e);
			} catch (Throwable t) {
				hideProgress();
				boardingRequestEnabled = true;
				Crashlytics.logException(t);
				showToast(R.string.error_toast_send_boarding_request_failed);
				Log.e("RouteFragment", "onBusServiceClicked", t);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the TTS data check started in onInitializationFailed. Any result other
		// than CHECK_VOICE_DATA_PASS disables TTS and offers to install it.
		if (requestCode == 1) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				setTtsEnabled(true);
			} else {
				setTtsEnabled(false);
				showTtsInstallDialog();
			}
		}
		// super also runs for request code 1 and for any other request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showTtsInstallDialog() {
		new AlertDialogBuilder(getActivity())
				.setTitle(R.string.dialog_title_notice)
				.setMessage(R.string.title_install_tts).setCancelable(true)
				.setPositiveButton(R.string.button_ja,
						new TtsInstallClickListener(this))
				.setNegativeButton(R.string.button_nein, null).show();
	}

	// -------------------------- ServiceConnection -----------------------------

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		RouteBinder routeBinder = (RouteBinder) binder;
		if (routeBinder != null) {
			// If the view is gone the method returns before taking the service, so routeService
			// stays null. serviceBound is still set below, so onPause unbinds.
			View root = getView();
			if (root == null) {
				// view already destroyed but service still connected
				return;
			}
			routeService = routeBinder.getService();
			// Registers this fragment as route-info listener and TTS status listener, then starts
			// watching for the current bus.
			routeService.setOnRouteInfoChangeListener(this);
			routeService.setTextToSpeechStatusListener(this);
			routeService.watchForCurrentBus();
			routeService.setNavigationServiceMute();
			BusServiceView buttons = (BusServiceView) root
					.findViewById(R.id.busFunction);
			busButtons = new BusServiceController(buttons);
			// The buttons are enabled only if the service already knows a current bus.
			if (routeService.getCurrentBus() == null) {
				busButtons.resetButton(false);
			} else {
				busButtons.resetButton(true);
			}

			if (needLoadData()) {
				setupList(root);
				PartialRouteAdapter adapter = (PartialRouteAdapter) getListAdapter();
				// The list is filled from the service's legs, not from the route's own partial
				// routes.
				adapter.setData(routeService.getRouteInfo());
			}

			// Without a route from arguments or saved state, all four trip fields come from the
			// service, so exitRoute can pass them back later.
			if (route == null) {
				route = routeService.getRoute();

				startStation = routeService.getStartStationForUI();
				destinationStation = routeService.getDestinationStationForUI();
				tripDate = routeService.getTripDateForUI();

				showRouteHeader(route, root);
			}

			// A running route gets the start notification; otherwise the trip is over and the
			// finished view is shown.
			if (routeService.hasRoute()) {
				NotificationHelper.getInstance(getActivity())
						.showRouteStartNotification(routeService);
			} else {
				View empty = root.findViewById(R.id.emptyView);
				RouteDetailsListHeaderWithFinished on_destination_header = (RouteDetailsListHeaderWithFinished) empty;
				on_destination_header.setOnDestination();
			}
		}

		serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clears the flag so onPause does not unbind after the service has gone. routeService
		// keeps its last reference.
		serviceBound = false;
	}

	// -------------------------- BusRouteListener -----------------------------

	@Override
	public void onBusArrived(Bus bus) {
		Log.d("RouteFragment", "onBusArrived " + bus);
		// A null bus clears the controller and disables the buttons; a real bus is selected
		// instead.
		if (bus == null) {
			if (busButtons != null) {
				busButtons.reset();
				busButtons.resetButton(false);
			}
		} else {
			if (busButtons != null)
				busButtons.onBusSelected(bus);
		}
	}

	@Override
	public void onBusLeaved() {
		if (busButtons != null)
			busButtons.resetButton(false);
	}

	@Override
	public void onWalkwayLocationChanged(int distanceInMeter) {
		ListDataAdapter<PartialRoute> adapter = getListAdapter();
		if (adapter != null) {
			// The adapter is always a PartialRouteAdapter, as initAdapter creates it.
			PartialRouteAdapter walkwayAdapter = (PartialRouteAdapter) adapter;
			walkwayAdapter.setWalkwayDistance(distanceInMeter);
		}
	}

	@Override
	public void onDestination() {
		View root = getView();
		// Without a view the event is dropped; onResume and onServiceConnected show the finished
		// state again from hasRoute().
		if (root != null) {
			View empty = root.findViewById(R.id.emptyView);
			RouteDetailsListHeaderWithFinished on_destination_header = (RouteDetailsListHeaderWithFinished) empty;
			on_destination_header.setOnDestination();
		}
	}

	// ------------------ show progress dialog
	// -----------------------------------

	private void showProgress(String text) {
		SingleDialog.getInstance(getActivity()).show(text);
	}

	final void hideProgress() {
		SingleDialog.getInstance(getActivity()).dismiss();
	}

	void showToast(int resId) {
		// runOnUiThread lets callbacks on other threads show toasts. Before onAttach the toast is
		// silently skipped.
		if (activity != null) {
			activity.runOnUiThread(new ShowToastRunnable(this, resId));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.removeOnBackPressListener();
		}
	}

	@Override
	public boolean onBackPressed() {
		confirmCancelRoute();
		// Always consumes the back key; leaving the screen goes through confirmCancelRoute.
		return true;
	}

	@Override
	public void onRouteInfoChanged(List<PartialRoute> routes) {
		ListDataAdapter<PartialRoute> adapter = getListAdapter();
		if (adapter != null) {
			// The service's list replaces the adapter data as it is, null included.
			adapter.setData(routes);
		}
	}

	// ---------------------------------------------------------------------------------------------------------

	@Override
	public void onInitializationFailed() {
		// check the tts data and disable tts meanwhile
		Intent checkIntent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// Request code 1 is what onActivityResult checks for.
		startActivityForResult(checkIntent, 1);
		setTtsEnabled(false);
	}

	@Override
	public void onInitializationSucceeded(TtsService helper) {
		ttsHelper = helper;
		setTtsEnabled(true);
	}

	/**
	 * Only the toolbar button changes; TtsPreferences are not written here. Without a view nothing
	 * happens.
	 */
	private void setTtsEnabled(boolean enable) {
		View view = getView();
		if (view != null) {
			RouteToolbar toolbar = (RouteToolbar) view.findViewById(R.id.toolbar);
			TTSButton ttsButton = toolbar.getTTSButton();
			ttsButton.setTTSEnable(enable);
		}
	}

	final void exitRoute() {
		// Stops the route and the service, then drops the reference, so later handlers see no
		// service.
		if (routeService != null) {
			routeService.stopRoute();
			routeService.stopService();
			routeService = null;
		}
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			// Only non-null trip fields are put into the bundle. Without a tab container, the
			// service is still stopped but no navigation happens.
			Bundle bundle = new Bundle();
			if (tripDate != null) {
				bundle.putSerializable("TRIP_DATE", tripDate);
			}
			if (startStation != null) {
				bundle.putSerializable("START_STATION", startStation);
			}
			if (destinationStation != null) {
				bundle.putSerializable("DESTINATION_STATION", destinationStation);
			}
			container.backToMainFragment(bundle);
		}
	}

}
