/*
 * RequestListener bound to one RouteFragment. It writes the fragment's package-visible
 * boardingRequestEnabled field directly and reports the outcome through a toast and the log.
 */
package de.belsanex.busguide.fragments;

import android.util.Log;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.nimmbus.R;

/**
 * Both outcomes hide the progress indicator and re-enable boarding requests, so the user can send
 * another.
 */
class RouteBoardingRequestCallback implements RequestListener {

	final RouteFragment fragment;

	RouteBoardingRequestCallback(RouteFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.listener.RequestListener#onRequestSucceeded()
	 */
	@Override
	public void onRequestSucceeded() {
		fragment.hideProgress();
		fragment.boardingRequestEnabled = true;
		fragment.showToast(R.string.text_toast_send_boarding_request_success);
		
		// Logged at debug level on success; the failure path below logs at error level.
		Log.d("RouteFragment", "onBusServiceClicked onRequestSucceeded");
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.listener.RequestListener#onRequestFailed()
	 */
	@Override
	public void onRequestFailed() {
		fragment.hideProgress();
		fragment.boardingRequestEnabled = true;
		fragment.showToast(R.string.error_toast_send_boarding_request_failed);
		
		Log.e("RouteFragment", "onBusServiceClicked onRequestFailed");
	}

}
