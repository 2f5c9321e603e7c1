/*
 * Passes each clicked partial route and its list position to the route fragment's selection
 * handler, keeping the selection logic inside RouteFragment.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.fragments.basic.ItemClickListener;

class RouteItemClickListener implements ItemClickListener<PartialRoute> {

    final RouteFragment fragment;

    RouteItemClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(PartialRoute item, int position) {
        fragment.handleRouteSelection(item, position);
    }

}
