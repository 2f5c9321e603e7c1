package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Adds five minutes to the selected date on click.
 */
class AddFiveMinutesClickListener implements View.OnClickListener {

    final SelectTripDateFragment fragment;

    AddFiveMinutesClickListener(SelectTripDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dateView.addMinutes(5);
        // An adjusted date no longer counts as a now selection, so the flag is cleared.
        fragment.nowSelected = false;
    }

}
