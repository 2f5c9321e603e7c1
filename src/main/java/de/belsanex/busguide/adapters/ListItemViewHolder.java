/*
 * Holds references to the child views of one station row for the adapter to fill.
 */
package de.belsanex.busguide.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import de.belsanex.api.ui.button.FontButton;

class ListItemViewHolder {
    ImageView infoIcon;
    TextView name;
    TextView detail;
    ImageView icon;
    FontButton deleteButton;

}
