/*
 * Holds the partial route view of a row, which is the row view itself.
 */
package de.belsanex.busguide.adapters;

import de.belsanex.busguide.uis.PartialRouteInfoView;

class PartialRouteViewHolder {
    PartialRouteInfoView partialRouteView;
}
