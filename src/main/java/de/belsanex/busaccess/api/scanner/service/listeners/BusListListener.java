package de.belsanex.busaccess.api.scanner.service.listeners;

import de.belsanex.busaccess.api.scanner.beans.Bus;

import java.util.List;

/**
 * Provides an interface for receiving status updates of the bus scanner.
 */
public interface BusListListener {

    /**
     * Call this method to inform listeners of the current result list of buses.
     *
     * @param buses a list of bus scanner results.
     */
    void onBusListChanged(List<Bus> buses);

    /**
     * Call this method to inform listeners that the scanner failed to find devices.
     *
     * @param error the error.
     */
    void onScanFailed(Throwable error);
}
