/*
 * Holds the five views of a departure row, so DepartureAdapter can rebind recycled rows without
 * looking them up again.
 */
package de.belsanex.busguide.adapters;

import android.widget.TextView;

import de.belsanex.busguide.uis.DelayInfoTextView;
import de.belsanex.busguide.uis.imageview.TransportTypeImageView;

class DepartureViewHolder {
    TextView date;
    DelayInfoTextView delayInfo;
    TransportTypeImageView icon;
    TextView name;
    TextView destination;
}
