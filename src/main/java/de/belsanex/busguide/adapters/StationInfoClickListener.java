/*
 * Passes the Station that StationAdapter tagged on an info icon to the adapter's
 * StationInfoListener when the icon is clicked.
 */
package de.belsanex.busguide.adapters;

import android.view.View;

import de.belsanex.busguide.beans.Station;

class StationInfoClickListener implements View.OnClickListener {

    final StationAdapter adapter;

    StationInfoClickListener(StationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Station station = (Station) v.getTag();
        adapter.infoListener.onInfoClicked(station);
    }
}
