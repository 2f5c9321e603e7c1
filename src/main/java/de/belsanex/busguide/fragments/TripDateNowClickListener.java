package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Sets the trip date to current date on click.
 */
class TripDateNowClickListener implements View.OnClickListener {

    final SelectTripDateFragment fragment;

    TripDateNowClickListener(SelectTripDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dateView.setCurrentTime(false);
        // Set after setCurrentTime, so a date-change callback that clears the flag is overridden.
        fragment.nowSelected = true;
    }

}
