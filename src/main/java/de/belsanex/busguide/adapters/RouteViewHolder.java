/*
 * Holds the route view of a row, which is the row view itself.
 */
package de.belsanex.busguide.adapters;

import de.belsanex.busguide.uis.RouteInfoView;

class RouteViewHolder {
    RouteInfoView routeView;
}
