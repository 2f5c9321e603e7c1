package de.belsanex.busaccess.api.scanner.service.listeners;

import de.belsanex.busaccess.api.scanner.beans.Bus;

import java.util.HashSet;

/**
 * The interface for notifying bus list changes
 */
public interface BusListCreatedListener {

    /**
     * Called by the scanner to indicate a updated list of buses
     * @param busList The bus list.
     */
    void onBusListCreated(HashSet<Bus> busList);
}
