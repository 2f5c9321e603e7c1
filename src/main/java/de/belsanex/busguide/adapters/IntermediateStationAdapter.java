/*
 * Shows the stations of a route as IntermediateStationView rows that are built in code. init must
 * be used to load data, because it also stores the transport type and the index of the last row.
 * Each row is told whether it is the first or the last stop and whether the user has arrived
 * there. The arrival flag counts only after setRoute.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.uis.IntermediateStationView;

import java.util.List;

public class IntermediateStationAdapter  extends ListDataAdapter<Station> {

    /**
     * Index of the last row, used to mark the end station; it is set only in init.
     */
    private int lastIndex = 0;
    private int transportType;
    /**
     * Once set to true it is never reset in this class.
     */
    private boolean routeStarted;

    public IntermediateStationAdapter(Context context) {
        super(context);
    }

    /**
     * Initialize adapter with current list data, transport type and last index
     * @param data - data to show
     * @param transportType - transport type of the route
     */
    public void init(List<Station> data, int transportType) {
        setData(data);
        this.transportType = transportType;
        // Computed from the count after setData, e.g. 5 stations give 4; an empty list gives -1,
        // so no row is marked last.
        this.lastIndex = getCount() - 1;
    }

    /**
     * Called when route attempt started
     */
    public void setRoute() {
        routeStarted = true;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntermediateStationViewHolder holder;

        if (convertView == null) {
            convertView = new IntermediateStationView(getContext());
            holder = new IntermediateStationViewHolder();
            holder.stationView = (IntermediateStationView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (IntermediateStationViewHolder) convertView.getTag();
        }

        Station station = getItem(position);
        // The arrival flag is passed as true only when a route was started and the station reports
        // being arrived.
        holder.stationView.setVRRStation(
                station,
                transportType,
                position == 0,
                position == lastIndex,
                routeStarted && station.isArrived()
        );
        return convertView;
    }
}
