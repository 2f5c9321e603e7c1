/*
 * Handles the outcome of a boarding request sent from the bus radar screen: on success or failure
 * it hides the wait dialog, allows boarding requests again and shows a matching toast.
 */
package de.belsanex.busguide.fragments;

import android.util.Log;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.nimmbus.R;

class BoardingRequestCallback implements RequestListener {

    final BusRadarFragment fragment;

    BoardingRequestCallback(BusRadarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSucceeded() {
        fragment.hideWaitDialog();
        // Set in both outcomes so another boarding request can be sent once this one has finished,
        // whatever its result.
        fragment.boardingRequestAllowed = true;
        fragment.showMessageOnUiThread(R.string.text_toast_send_boarding_request_success);
        Log.i(BusRadarFragment.TAG, "onBusServiceClicked onRequestSucceeded");
    }

    @Override
    public void onRequestFailed() {
        fragment.hideWaitDialog();
        fragment.boardingRequestAllowed = true;
        fragment.showMessageOnUiThread(R.string.error_toast_send_boarding_request_failed);
        Log.e(BusRadarFragment.TAG, "onBusServiceClicked onRequestFailed");
    }

}
