/*
 * Holds the icon, title and count views of one disruption row.
 */
package de.belsanex.busguide.adapters;

import android.widget.TextView;

import de.belsanex.busguide.uis.imageview.TransportTypeImageView;

class DisruptionViewHolder {
    TransportTypeImageView icon;
    TextView title;
    TextView count;
}
