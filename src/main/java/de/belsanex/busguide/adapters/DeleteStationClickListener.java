package de.belsanex.busguide.adapters;

import android.view.View;

import de.belsanex.busguide.beans.Station;

/**
 * Click handler for a row's delete button; expects the clicked view's tag to hold the Station to
 * delete.
 */
class DeleteStationClickListener implements View.OnClickListener {

    final StationExpandableAdapter adapter;

    DeleteStationClickListener(StationExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no station action listener is attached to the adapter.
        if (adapter.stationActionListener != null) {
            // A tag that is not a Station throws ClassCastException here.
            adapter.stationActionListener.onDeleteStationClicked((Station) v.getTag());
        }
    }

}
