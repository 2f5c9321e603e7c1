package de.belsanex.busguide.adapters;

import android.view.View;

/**
 * Click handler for the add button; the clicked view itself is ignored.
 */
class AddStationClickListener implements View.OnClickListener {

    final StationExpandableAdapter callbacks;

    AddStationClickListener(StationExpandableAdapter callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no favorites store is attached.
        if (callbacks.favoritesStore != null) {
            callbacks.favoritesStore.onAddStationClicked();
        }
    }
}
