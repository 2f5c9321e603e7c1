package de.belsanex.busguide.adapters;

import android.view.View;

import de.belsanex.busguide.beans.Station;

/**
 * Click handler for a row's delete button; expects the clicked view's tag to hold the Station to
 * delete.
 */
class DeleteStationClickListener implements View.OnClickListener {

    final StationExpandableAdapter callbacks;

    DeleteStationClickListener(StationExpandableAdapter callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no favorites store is attached to the adapter.
        if (callbacks.favoritesStore != null) {
            // A tag that is not a Station throws ClassCastException here.
            callbacks.favoritesStore.onDeleteStationClicked((Station) v.getTag());
        }
    }

}
