/*
 * Callback for progress along a bus route: changed route info, a bus arriving or leaving, walkway
 * distance updates and reaching the destination.
 */
package de.belsanex.busguide.listeners;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.beans.PartialRoute;

import java.util.List;

public interface BusRouteListener {

    void onRouteInfoChanged(List<PartialRoute> partialRoutes);

    void onBusArrived(Bus bus);

    void onBusLeaved();

    void onWalkwayLocationChanged(int distance);

    void onDestination();

}
