package de.belsanex.busguide.adapters;

import de.belsanex.busaccess.api.scanner.beans.Bus;

/**
 * Receives the selected bus. After a row click the bus may be null.
 */
public interface BusSelectListener {

    /**
     * BusSelected event
     * @param selected selected bus
     */
    void onBusSelected(Bus selected);
}
