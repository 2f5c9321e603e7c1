/*
 * Runnable that shows a short toast with a given string resource, using the route fragment's
 * activity field as context.
 */
package de.belsanex.busguide.fragments;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {

	final RouteFragment fragment;

	final int messageResId;

	ShowToastRunnable(RouteFragment fragment, int messageResId) {
		super();
		this.fragment = fragment;
		this.messageResId = messageResId;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.activity, messageResId, Toast.LENGTH_SHORT).show();
	}

}
