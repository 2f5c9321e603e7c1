/*
 * Shows routes as RouteInfoView rows, handing each Route to its view to display. Rows are built in
 * code and reused through a holder kept in the view tag.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.uis.RouteInfoView;

/**
 * List adapter for route information.
 */
public class RouteAdapter extends ListDataAdapter<Route> {

    public RouteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder;
        if (convertView == null) {
            // The row view is the RouteInfoView itself, created without inflating a layout.
            convertView = new RouteInfoView(getContext());
            holder = new RouteViewHolder();
            holder.routeView = (RouteInfoView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
        }

        holder.routeView.setVRRRoute(getItem(position));
        return convertView;
    }
}
