/*
 * Holds the icon, title, distance, info and arrow views of one station row.
 */
package de.belsanex.busguide.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class StationViewHolder {
    ImageView icon;
    TextView title;
    TextView distance;
    ImageView info;
    ImageView arrow;
}
