/*
 * Forwards start-route button clicks to the adapter's RouteStartListener, passing the Bus that
 * BusAdapter.getView stored as the button's tag.
 */
package de.belsanex.busguide.adapters;

import android.view.View;

import de.belsanex.busaccess.api.scanner.beans.Bus;

class BusRouteClickListener implements View.OnClickListener {

    final BusAdapter adapter;

    BusRouteClickListener(BusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bus bus = (Bus) v.getTag();
        adapter.routeListener.onRouteStarted(bus);
    }
}
