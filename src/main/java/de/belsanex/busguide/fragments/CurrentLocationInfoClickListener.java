package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Notifies the fragment that the current location info was clicked.
 */
class CurrentLocationInfoClickListener implements View.OnClickListener {

    /**
     * Every click is forwarded to onCurrentLocationInfoClicked; the clicked view is ignored and
     * all handling lives in the fragment.
     */
    final SelectStationWithExpandFragment fragment;

    CurrentLocationInfoClickListener(SelectStationWithExpandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCurrentLocationInfoClicked();
    }

}
