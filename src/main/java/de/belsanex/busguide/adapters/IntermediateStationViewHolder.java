/*
 * Holds the single station view of a row, which is the row view itself.
 */
package de.belsanex.busguide.adapters;

import de.belsanex.busguide.uis.IntermediateStationView;

class IntermediateStationViewHolder {
    IntermediateStationView stationView;
}
