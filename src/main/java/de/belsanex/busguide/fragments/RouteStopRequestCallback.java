/*
 * Reports the result of a stop request sent from the route screen: both outcomes hide the progress
 * indicator, re-enable stop requests and show a success or failure toast.
 */
package de.belsanex.busguide.fragments;

import android.util.Log;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.nimmbus.R;

class RouteStopRequestCallback implements RequestListener {

    final RouteFragment fragment;

    RouteStopRequestCallback(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSucceeded() {
        fragment.hideProgress();
        // Set in both outcomes so another stop request can be sent after any result.
        fragment.stopRequestEnabled = true;
        fragment.showToast(R.string.text_toast_send_stop_request_success);
        Log.d("RouteFragment", "onBusStopClicked onRequestSucceeded");
    }

    @Override
    public void onRequestFailed() {
        fragment.hideProgress();
        fragment.stopRequestEnabled = true;
        fragment.showToast(R.string.error_toast_send_stop_request_failed);
        Log.e("RouteFragment", "onBusStopClicked onRequestFailed");
    }

}
