/*
 * Shows a short toast for the stored string resource, using the radar fragment's activity as
 * context; run it on the UI thread.
 */
package de.belsanex.busguide.fragments;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final BusRadarFragment fragment;
    final int toastResId;

    ToastRunnable(BusRadarFragment fragment, int toastResId) {
        this.fragment = fragment;
        this.toastResId = toastResId;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.activity, toastResId, Toast.LENGTH_SHORT).show();
    }

}
