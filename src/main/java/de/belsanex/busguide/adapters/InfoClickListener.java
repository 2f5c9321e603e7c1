/*
 * Forwards an info-icon click to the adapter's station listener, passing the Station stored in the
 * clicked view's tag.
 */
package de.belsanex.busguide.adapters;

import android.view.View;

import de.belsanex.busguide.beans.Station;

class InfoClickListener implements View.OnClickListener {

    final StationExpandableAdapter adapter;

    InfoClickListener(StationExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a Station; any other object makes this cast throw.
        Station station = (Station) v.getTag();
        adapter.stationListener.onInfoClicked(station);
    }

}
