/*
 * Shows departures as list rows, inflating list_item_departure once per row and reusing rows
 * through a DepartureViewHolder kept in the view tag. Each row gets the planned time, a delay view
 * fed with the planned and expected dates, a transport icon, the line name and the destination.
 * Afterwards it joins these texts into one spoken description for the whole row.
 */
package de.belsanex.busguide.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

/**
 * List adapter for departure information.
 */
public class DepartureAdapter extends ListDataAdapter<Departure>  {

    public DepartureAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartureViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_departure, parent, false);

            holder = new DepartureViewHolder();
            holder.date = convertView.findViewById(R.id.departureDate);
            holder.delayInfo = convertView.findViewById(R.id.delayInfo);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.name = convertView.findViewById(R.id.name);
            holder.destination = convertView.findViewById(R.id.destination);

            convertView.setTag(holder);
        } else {
            holder = (DepartureViewHolder) convertView.getTag();
        }

        Departure departure = getItem(position);
        holder.date.setText(TripDateFormatter.getTimeFormat(departure.getDepartureDate()));
        // The delay view receives both dates; its content description is read back below for the
        // spoken text.
        holder.delayInfo.setDate(departure.getDepartureDate(),departure.getExpectedDepartureDate());
        holder.icon.setType(departure.getType());
        holder.name.setText(departure.getFullName());
        holder.destination.setText(departure.getDestination());

        // Built from the texts just set, so it must run after binding; the fixed German word
        // "Richtung" sits between the line name and the destination.
        String contentDescription = String.format("%s %s %s Richtung %s",
                holder.date.getText(),holder.delayInfo.getContentDescription(),holder.name.getText(), holder.destination.getText());
        convertView.setContentDescription(contentDescription);

        return convertView;
    }
}
