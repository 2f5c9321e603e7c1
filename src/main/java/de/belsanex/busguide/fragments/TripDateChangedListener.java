/*
 * Clears the fragment's now-selected flag on any change to the date view, so a manually edited
 * time is no longer treated as now.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.api.ui.date.view.DateChangeListener;

/**
 * Listens to change in trip date.
 */
class TripDateChangedListener implements DateChangeListener {

    final SelectTripDateFragment fragment;

    TripDateChangedListener(SelectTripDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged() {
        fragment.nowSelected = false;
    }

}
