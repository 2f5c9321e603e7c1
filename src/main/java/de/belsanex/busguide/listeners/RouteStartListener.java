/*
 * Callback telling that a route has started with the given bus.
 */
package de.belsanex.busguide.listeners;

import de.belsanex.busaccess.api.scanner.beans.Bus;

public interface RouteStartListener {

    void onRouteStarted(Bus bus);

}
