/*
 * Extends the station adapter so each row also shows the station's distance, and shows station
 * names without their locality.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.view.View;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.listeners.StationInfoListener;

public class StationWithDistanceAdapter extends StationAdapter {

    public StationWithDistanceAdapter(Context ctx, StationInfoListener infoListener) {
        super(ctx, infoListener);
    }

    @Override
    protected StationViewHolder initViewHolder(View view) {
        StationViewHolder holder = super.initViewHolder(view);
        // The base holder's distance view is hidden unless made visible here.
        holder.distance.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    String getStationName(Station station) {
        // Plain name, not getFullName, so a locality prefix is never shown.
        return station.getName();
    }

    @Override
    protected void setViewHolder(StationViewHolder holder, Station station) {
        super.setViewHolder(holder, station);
        // Runs after the base binding and adds the distance text; formatDistance receives the
        // station's integer distance.
        holder.distance.setText(formatDistance(station.getDistance()));
    }

}
