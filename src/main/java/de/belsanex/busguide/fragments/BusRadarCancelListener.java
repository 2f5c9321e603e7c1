/*
 * When its dialog is cancelled, detaches the radar fragment's location listener, so the fragment
 * stops receiving location updates.
 */
package de.belsanex.busguide.fragments;

import android.content.DialogInterface;

class BusRadarCancelListener implements DialogInterface.OnCancelListener {

    final BusRadarFragment fragment;

    BusRadarCancelListener(BusRadarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.locationTracker.removeLocationListener();
    }

}
