/*
 * Sends clicks on the trip date screen's back control to the fragment's onBackPressed, so the
 * fragment's own back handling decides what happens.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Forwards back clicks to the fragment.
 */
class TripDateBackClickListener implements View.OnClickListener {

    final SelectTripDateFragment fragment;

    TripDateBackClickListener(SelectTripDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }

}
