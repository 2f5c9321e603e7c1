/*
 * Moves the fragment's date view 15 minutes later on each click and clears nowSelected, because
 * the chosen time no longer means "now".
 */
package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Adds 15 minutes to the selected date on click.
 */
class AddFifteenMinutesClickListener implements View.OnClickListener {

    final SelectTripDateFragment fragment;

    AddFifteenMinutesClickListener(SelectTripDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dateView.addMinutes(15);
        fragment.nowSelected = false;
    }

}
