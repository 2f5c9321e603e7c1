/*
 * Shows the partial routes of a journey as PartialRouteInfoView rows built in code, reusing them
 * through a holder in the view tag. Each row is told whether it is the last one and whether it is
 * a clickable walkway. Only the first row can be clickable, and only while walkwayClickable is
 * still true. setWalkwayDistance updates the first walkway entry and redraws.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.uis.PartialRouteInfoView;

/**
 * List adapter for partial route information.
 */
public class PartialRouteAdapter extends ListDataAdapter<PartialRoute> {

    /**
     * Starts true; once cleared by setWalkwayNotClickable it is never set back.
     */
    private boolean walkwayClickable = true;

    public PartialRouteAdapter(Context context) {
        super(context);
    }

    public void setWalkwayNotClickable() {
        this.walkwayClickable = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartialRouteViewHolder holder;
        if (convertView == null) {
            convertView = new PartialRouteInfoView(getContext());
            holder = new PartialRouteViewHolder();
            holder.partialRouteView = (PartialRouteInfoView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (PartialRouteViewHolder) convertView.getTag();
        }

        // The second flag is true only for the last row, and the third only for the first row
        // while walkways are clickable.
        holder.partialRouteView.setVRRPartialRoute(
                getItem(position),
                position == getCount() - 1,
                walkwayClickable && position == 0);
        return convertView;
    }

    public void setWalkwayDistance(int distance)
    {
        // Only the first walkway in the list gets the new distance; the loop stops there.
        for(PartialRoute route: getData())
        {
            if(route.isWalkway())
            {
                route.setDistance(distance);
                break;
            }
        }
        // Redraws even when no walkway was found.
        notifyDataSetChanged();
    }
}
