package de.belsanex.busaccess.api.scanner.service.listeners;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.BusWatch;

/**
 * Provides an interface for receiving status updates of a bus watch.
 */
public interface BusWatchListener {

    /**
     * Call this method to inform listeners of the current state of the bus watch.
     *
     * @param busWatch the calling BusWatch instance.
     * @param bus      a bus result of the scanner.
     */
    void onBusWatchUpdate(BusWatch busWatch, Bus bus);

    /**
     * Call this method to inform listeners that the scanner failed to find devices.
     *
     * @param error the error.
     */
    void onBusWatchFailed(Throwable error);
}
