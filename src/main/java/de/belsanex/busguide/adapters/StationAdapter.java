/*
 * Shows stations and other locations as rows from list_item_station, reusing them through a
 * StationViewHolder kept in the view tag. initViewHolder looks up the views once and wires the
 * info icon to a StationInfoClickListener. That listener reads the Station from the icon's tag and
 * calls infoListener. setViewHolder binds the icon and tag, and getView then decides the final
 * info visibility and builds the spoken description.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.listeners.StationInfoListener;
import de.belsanex.busguide.types.LocationType;
import de.belsanex.nimmbus.R;

/**
 * List adapter for station information.
 */
public class StationAdapter extends ListDataAdapter<Station> {

    /**
     * Controls whether the arrow view is shown; it starts false.
     */
    private boolean deleteVisible = false;
    /**
     * Package-private so that StationInfoClickListener can reach it.
     */
    final StationInfoListener infoListener;

    public StationAdapter(Context context, StationInfoListener infoListener) {
        super(context);
        this.infoListener = infoListener;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationViewHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_station, parent, false);
            holder = initViewHolder(convertView);
        } else {
            holder = (StationViewHolder) convertView.getTag();
        }

        Station item = getItem(position);

        holder.title.setText(getStationName(item));

        // Must run before the check below, because the check overrides the info visibility that
        // setViewHolder sets.
        setViewHolder(holder, item);

        String contentDescription = item.getContentDescription(getContext());

        // The info icon ends up visible only for stops; for any other type it is removed from the
        // layout.
        if (LocationType.Stop.getValue().equals(item.getType())) {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setContentDescription(String.format(getContext().getString(R.string.content_description_more_station_info), contentDescription));
        } else holder.info.setVisibility(View.GONE);

        // Distance is added to the spoken text only when the distance view is visible;
        // initViewHolder starts it as GONE.
        if (holder.distance.getVisibility() == View.VISIBLE)
            contentDescription += " Entfernung:" + formatDistance(item.getDistance());

        convertView.setContentDescription(contentDescription );

        holder.arrow.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);

        return convertView;
    }

    String getStationName(Station station) {
        return station.getFullName();
    }

    StationViewHolder initViewHolder(View convertView) {
        StationViewHolder holder = new StationViewHolder();
        holder.icon = convertView.findViewById(R.id.icon);
        holder.title = convertView.findViewById(R.id.title);
        holder.distance = convertView.findViewById(R.id.distance);
        // The distance view is hidden when the row is created.
        holder.distance.setVisibility(View.GONE);
        holder.info = convertView.findViewById(R.id.info);
        // The info icon's click listener reads the Station that setViewHolder puts in the icon
        // tag.
        holder.info.setOnClickListener(new StationInfoClickListener(this));
        holder.arrow = convertView.findViewById(R.id.arrow);


        convertView.setTag(holder);
        return holder;
    }

    /**
     * Below 1000 it prints whole meters, e.g. 850 gives "850 m" and 999.6 rounds to "1000 m";
     * otherwise it prints kilometres with one decimal, e.g. 1530 gives "1.5 km". The decimal
     * separator follows the default locale.
     */
    String formatDistance(float meters) {
        if (meters < 1000)
            return String.format("%.0f m", meters);
        else
            return String.format("%.1f km", meters / 1000);
    }

    void setViewHolder(StationViewHolder holder, Station item) {
        holder.icon.setImageResource(item.getImageResource());
        // Tints the location icon by multiplying it with the main colour.
        holder.icon.setColorFilter(getContext().getResources().getColor(R.color.main_color), PorterDuff.Mode.MULTIPLY);

        holder.info.setTag(item);
        // getView replaces this visibility right after the call.
        holder.info.setVisibility(LocationType.Poi.getValue().equals(item.getType()) ? View.GONE : View.VISIBLE);
    }

}
