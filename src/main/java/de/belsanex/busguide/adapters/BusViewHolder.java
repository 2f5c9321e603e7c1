/*
 * Caches the views of one bus row; BusAdapter fills it once when inflating and reads it back from
 * the row tag when a row is recycled.
 */
package de.belsanex.busguide.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.belsanex.busguide.uis.imageview.TransportTypeImageView;

class BusViewHolder {
    TextView lineName;
    TextView destination;
    TextView nextStop;
    ImageView startRouteButton;
    View checkBox;
    View rootLayout;
    TransportTypeImageView icon;
}
