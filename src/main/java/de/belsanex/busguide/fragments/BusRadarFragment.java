/*
 * Shows nearby buses found by a Bluetooth scan and lets the user send a stop request or a boarding
 * (service) request to the bus selected in the list. The scanner reports into onBusListChanged and
 * onScanFailed. List selection goes to BusServiceController, and the header's two buttons call
 * onBusStopClicked and onBusServiceClicked, which build a BusRequestSender for the selected bus.
 * Scanning runs between onResume and onPause and is skipped while the bus database is syncing. A
 * route start opens a location wait, and requestBusPosition loads a route for a bus and a
 * location.
 */
package de.belsanex.busguide.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;

import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.busaccess.api.sender.BusRequestSender;
import de.belsanex.busaccess.api.exception.ConnectionException;
import de.belsanex.busaccess.api.exception.RequestException;
import de.belsanex.busaccess.api.scanner.BusListScanner;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.mapper.database.BusDatabase;
import de.belsanex.busaccess.api.scanner.service.listeners.BusListListener;
import de.belsanex.busguide.adapters.BusAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.listeners.RouteStartListener;
import de.belsanex.busguide.service.helper.BusServiceController;
import de.belsanex.busguide.service.helper.LocationWaitService;
import de.belsanex.busguide.service.helper.NotificationHelper;
import de.belsanex.busguide.tasks.RouteLoadTask;
import de.belsanex.busguide.uis.dialog.SingleDialog;
import de.belsanex.busguide.uis.header.service.BusServiceListener;
import de.belsanex.busguide.uis.header.service.BusServiceView;
import de.belsanex.busguide.util.BluetoothUtils;
import de.belsanex.nimmbus.R;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BusRadarFragment extends SimpleListFragment<Bus> implements BusListListener, RouteStartListener, BusServiceListener {
    static final String TAG = BusRadarFragment.class.getSimpleName();

    /**
     * Created in onCreateView with this fragment as its listener, so scan results arrive in
     * onBusListChanged and failures in onScanFailed.
     */
    BusListScanner bluetoothScanner;
    /**
     * Used as the context for request senders and for posting messages to the UI thread;
     * showMessageOnUiThread only logs while it is null.
     */
    Activity activity;

    /**
     * Each flag stops a second request of its kind while one is pending: the click handler clears
     * it before sending and its catch blocks set it back. Both flags are package-private, so
     * same-package helpers holding this fragment can read and reset them.
     */
    boolean stopRequestAllowed;
    boolean boardingRequestAllowed;

    /**
     * Built around the header BusServiceView and also registered as the adapter's bus-select
     * listener, so list selection and the request buttons meet in one object.
     */
    private BusServiceController busServiceController;

    /**
     * Null until the first route start; onPause removes its location listener only when one
     * exists.
     */
    LocationWaitService locationTracker;

    @Override
    protected ListDataAdapter<Bus> initAdapter() {
        return new BusAdapter(getActivity(), this);
    }

    /*--------------------------------------
     * LIFE CYCLE
     *------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_radar, container, false);

        bluetoothScanner = new BusListScanner(this);
        // Both flags start open on each new view, so a request still marked pending from an
        // earlier view no longer blocks the buttons.
        boardingRequestAllowed = true;
        stopRequestAllowed = true;

        // The empty-list text is the Bluetooth error string that BluetoothUtils returns for this
        // activity.
        setEmptyView(view, BluetoothUtils.getBluetoothError(getActivity()));
        BusServiceView busServiceView = (BusServiceView) view.findViewById(R.id.busFunction);
        busServiceView.setOnBusServiceViewClickListener(this);

        busServiceController = new BusServiceController(busServiceView);
        BusAdapter busAdapter = (BusAdapter) getListAdapter();
        // Selecting a bus in the list notifies the controller rather than this fragment.
        busAdapter.setOnBusSelectListener(busServiceController);

        setListAdapter(view);

        BluetoothUtils.checkBluetoothStatus(getActivity());
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with the main colour; SRC_ATOP keeps the drawable's
        // shape and replaces only its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_ATOP);

        // The sync listener receives this fragment and the progress bar, so database sync events
        // can reach both.
        BusDatabase.getInstance().setOnCouchbaseSyncListener(new BusRadarSyncListener(this, progressBar));
        return view;
    }



    /*--------------------------------------
     * SINGLE DIALOG
     *------------------------------------*/

    private void showWaitDialog(String message) {
        SingleDialog.getInstance(getActivity()).show(message);
    }

    /**
     * Package-private and final so same-package callbacks can close the wait dialog that
     * showWaitDialog opened through the same SingleDialog.getInstance lookup.
     */
    final void hideWaitDialog() {
        SingleDialog.getInstance(getActivity()).dismiss();
    }

    /*--------------------------------------
     * LIFE CYCLE
     *------------------------------------*/

    @Override
    public void onResume() {
        super.onResume();
        // While the database is syncing, neither the scan nor the Bluetooth notification starts;
        // only a log line is written.
        if (!BusDatabase.getInstance().isSyncing()) {
            if (bluetoothScanner != null) {
                bluetoothScanner.startScan(getActivity());
            }
            NotificationHelper.getInstance(getActivity()).showBluetoothNotification();
        } else {
            Log.i(TAG, "Couchbase is syncing....");
        }
        // Runs in both branches, passing the resumed activity to the shared dialog.
        SingleDialog.getInstance(getActivity()).onResume(getActivity());
    }

    @Override
    public void onPause() {
        // Undoes onResume: scanning stops, any location wait is dropped and the notification is
        // cancelled, all before super.onPause().
        if (bluetoothScanner != null) {
            bluetoothScanner.stopScan(getActivity());
        }

        if (locationTracker != null) {
            locationTracker.removeLocationListener();
        }

        NotificationHelper.getInstance(getActivity()).cancelBluetoothNotification();
        super.onPause();
    }

    /*--------------------------------------
     * BUS SERVICE LISTENER
     *------------------------------------*/

    @Override
    public void onBusStopClicked() {
        // A tap while a stop request is pending is ignored. For example, with two quick taps only
        // one request is sent, because the second tap finds the flag already false.
        if (stopRequestAllowed) {
            stopRequestAllowed = false;
            busServiceController.resetStopButton();
            showWaitDialog(getString(R.string.text_dialog_send_stop_request));
            BusAdapter busAdapter = ((BusAdapter) getListAdapter());
            // The target is whatever bus the adapter currently marks as selected; it is logged and
            // passed to the sender without a check.
            Bus bus = busAdapter.getSelectedBus();
            Log.i(TAG, "onBusStopClicked " + bus);

            BusRequestSender stopRequestSender;
            try {
                stopRequestSender = new BusRequestSender(activity, bus);
                // A result is reported later through StopRequestCallback, which receives this
                // fragment; on this path the flag stays false and the wait dialog stays open.
                stopRequestSender.sendStopRequest(new StopRequestCallback(this));
            } catch (BluetoothUnavailableException e) {
                hideWaitDialog();
                stopRequestAllowed = true;
                showMessageOnUiThread(R.string.error_no_bluetooth_le);
                Log.e(TAG, "onBusStopClicked", e);
            } catch (BluetoothDisabledException e) {
                hideWaitDialog();
                stopRequestAllowed = true;
                showMessageOnUiThread(R.string.error_bluetooth_off);
                Log.e(TAG, "onBusStopClicked", e);
            } catch (ConnectionException e) {
                hideWaitDialog();
                stopRequestAllowed = true;
                Crashlytics.logException(e);
                showMessageOnUiThread(R.string.error_toast_stop_request_not_support);
                Log.e(TAG, "onBusStopClicked", e);
            } catch (RequestException e) {
                hideWaitDialog();
                stopRequestAllowed = true;
                showMessageOnUiThread(R.string.error_stop_request_timer_error);
                Log.e(TAG, "onBusStopClicked", e);
            } catch (Throwable e) {
                hideWaitDialog();
                stopRequestAllowed = true;
                Crashlytics.logException(e);
                showMessageOnUiThread(R.string.error_toast_send_stop_request_failed);
                Log.e(TAG, "onBusStopClicked", e);
            }

        }
    }

    @Override
    public void onBusServiceClicked() {
        // Follows the same pattern as onBusStopClicked but has its own flag, button reset and
        // messages. A pending stop request therefore does not block a boarding request, and a
        // pending boarding request does not block a stop request.
        if (boardingRequestAllowed) {
            boardingRequestAllowed = false;
            busServiceController.resetBoardingButton();
            showWaitDialog(getString(R.string.text_dialog_send_service_request));
            BusAdapter busAdapter = (BusAdapter) getListAdapter();
            Bus bus = busAdapter.getSelectedBus();
            Log.i(TAG, "onBusServiceClicked " + bus);
            BusRequestSender serviceRequestSender;
            try {
                serviceRequestSender = new BusRequestSender(activity, bus);
                // Sends a service request rather than a stop request; the result goes to
                // BoardingRequestCallback.
                serviceRequestSender.sendServiceRequest(new BoardingRequestCallback(this));
            } catch (BluetoothUnavailableException e) {
                hideWaitDialog();
                boardingRequestAllowed = true;
                showMessageOnUiThread(R.string.error_no_bluetooth_le);
                Log.e(TAG, "onBusServiceClicked", e);
            } catch (BluetoothDisabledException e) {
                hideWaitDialog();
                boardingRequestAllowed = true;
                showMessageOnUiThread(R.string.error_bluetooth_off);
                Log.e(TAG, "onBusServiceClicked", e);
            } catch (ConnectionException e) {
                hideWaitDialog();
                boardingRequestAllowed = true;
                Crashlytics.logException(e);
                showMessageOnUiThread(R.string.error_toast_boarding_request_not_support);
                Log.e(TAG, "onBusServiceClicked", e);
            } catch (RequestException e) {
                hideWaitDialog();
                boardingRequestAllowed = true;
                showMessageOnUiThread(R.string.error_boarding_request_timer_error);
                Log.e(TAG, "onBusServiceClicked", e);
            } catch (Throwable e) {
                hideWaitDialog();
                boardingRequestAllowed = true;
                Crashlytics.logException(e);
                showMessageOnUiThread(R.string.error_toast_send_boarding_request_failed);
                Log.e(TAG, "onBusServiceClicked", e);
            }
        }
    }

    /*--------------------------------------
     * BUS LIST LISTENER
     *------------------------------------*/

    @Override
    public void onBusListChanged(List<Bus> beans) {
        // hide ProgressBar
        View view = getView();
        // getView() is null when no view exists, so the spinner is hidden only when one does.
        if (view != null) {
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }

        // set data
        getListAdapter().setData(beans);

        // reset ServiceController
        if (busServiceController != null) {
            // CollectionUtils.isEmpty treats null and an empty list alike: either resets the
            // controller and both buttons, while a non-empty list leaves the controller untouched.
            if (CollectionUtils.isEmpty(beans)) {
                busServiceController.reset();
                busServiceController.resetStopButton();
                busServiceController.resetBoardingButton();
            }
        }
    }

    @Override
    public void onScanFailed(Throwable throwable) {
        // A failed scan closes any wait dialog and shows a Bluetooth-specific message; any other
        // cause falls back to the stop-request failure text.
        hideWaitDialog();
        if (throwable instanceof BluetoothUnavailableException) {
            showMessageOnUiThread(R.string.error_no_bluetooth_le);
        } else if (throwable instanceof BluetoothDisabledException) {
            showMessageOnUiThread(R.string.error_bluetooth_off);
        } else {
            showMessageOnUiThread(R.string.error_toast_send_stop_request_failed);
        }
    }

    /*-----------------------------------------
     * MESSAGE
     *----------------------------------------*/

    void showMessageOnUiThread(final int message) {
        // show message
        if (activity != null) {
            // Posting through runOnUiThread lets callbacks on other threads show messages; the
            // ToastRunnable carries this fragment and the string resource id.
            activity.runOnUiThread(new ToastRunnable(this, message));
        } else {
            Log.e(TAG, "getActivity is null");
        }
    }


    /*--------------------------------------
     * HELPER
     *------------------------------------*/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored rather than read through getActivity() each time; onAttach runs before
        // onCreateView, so the field is set by the time views are built.
        this.activity = activity;
    }



    /*-------------------------------------------------------
     * ROUTE START LISTENER
     *-----------------------------------------------------*/

    @Override
    public void onRouteStarted(Bus bus) {
        // A null bus starts nothing. Otherwise a new LocationWaitService is created and stored so
        // onPause can remove its listener. BusLocationListener receives the bus, and
        // BusRadarCancelListener handles a cancelled wait.
        if (bus != null) {
            locationTracker = new LocationWaitService(getActivity());
            locationTracker.addLocationListener(new BusLocationListener(this, bus), new BusRadarCancelListener(this));
        }
    }

    /**
     * Runs a RouteLoadTask for the bus and location; the result goes to RouteResponseCallback and
     * the running task is registered with setRequestTask.
     */
    final void requestBusPosition(Bus bus, Location location) {
        RouteLoadTask routeTask = new RouteLoadTask(getActivity(), new RouteResponseCallback(this));
        setRequestTask(routeTask.execute(bus, location));
    }

}
