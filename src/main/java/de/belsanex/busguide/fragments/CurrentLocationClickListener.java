/*
 * Forwards clicks on the current-location button straight to the station selection fragment's
 * onCurrentLocationClicked handler; it keeps no state of its own.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Listens to current location button.
 */
class CurrentLocationClickListener implements View.OnClickListener {

    final SelectStationWithExpandFragment fragment;

    CurrentLocationClickListener(SelectStationWithExpandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCurrentLocationClicked();
    }

}
