/*
 * Holds a group header's title text view and its add-station button view.
 */
package de.belsanex.busguide.adapters;

import android.view.View;
import android.widget.TextView;

class HeaderViewHolder {
    TextView headerText;
    View addStationButton;
}
