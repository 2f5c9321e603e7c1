/*
 * Forwards any click on its view to onAddStationClicked of the adapter's station action listener;
 * the adapter reference is fixed at construction.
 */
package de.belsanex.busguide.adapters;

import android.view.View;

class AddStationClickListener implements View.OnClickListener {

    final StationExpandableAdapter adapter;

    AddStationClickListener(StationExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no station action listener is attached.
        if (adapter.stationActionListener != null) {
            adapter.stationActionListener.onAddStationClicked();
        }
    }
}
