/*
 * Reports the result of a stop request sent from the bus radar screen: both outcomes hide the wait
 * dialog, allow stop requests again and show a success or failure message.
 */
package de.belsanex.busguide.fragments;

import android.util.Log;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.nimmbus.R;

class StopRequestCallback implements RequestListener {

    final BusRadarFragment fragment;

    StopRequestCallback(BusRadarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSucceeded() {
        fragment.hideWaitDialog();
        // Set in both outcomes so another stop request can be sent after any result.
        fragment.stopRequestAllowed = true;
        fragment.showMessageOnUiThread(R.string.text_toast_send_stop_request_success);
        Log.i(BusRadarFragment.TAG, "onBusStopClicked onRequestSucceeded");
    }

    @Override
    public void onRequestFailed() {
        fragment.hideWaitDialog();
        fragment.stopRequestAllowed = true;
        fragment.showMessageOnUiThread(R.string.error_toast_send_stop_request_failed);
        Log.e(BusRadarFragment.TAG, "onBusStopClicked onRequestFailed");
    }

}
