package de.belsanex.busaccess.api.scanner.service;

import android.util.Log;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.TrackedBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

/**
 * The state holder for current bus scan results.
 */
public class BusScanManager {

    /**
     * Keeps the scan results
     */
    private final HashSet<TrackedBus> scanResults = new HashSet<TrackedBus>();

    /**
     * Stores the singleton instance for this BusScanManager.
     */
    private static BusScanManager instance;

    /**
     * Defines the maximum miss count for a single bus, after that the bus will be removed from result
     */
    private int maxMissCount = 4;

    /**
     * Defines the maximum time in ms, the bus gets removed from result if invisible for this period
     */
    private int maxInvisibleMs = 10000;

    /**
     * The time period to back off for fire stop button request
     */
    private int requestBackoffMs = 30000;

    /**
     * Configures a new instance of this control.
     */
    private BusScanManager() {
        // NOP
    }

    /**
     * Returns the singleton instance of this manager.
     *
     * @return the singleton.
     */
    public synchronized static BusScanManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new BusScanManager();
        }
        return instance;
    }

    /**
     * Sets the request back off, default value is 30 seconds
     * @param inMs The value to set.
     * @throws IllegalArgumentException if the value is not bigger than 0.
     */
    public void setRequestBackoffInMs(int inMs) {
        // Zero and negative values are rejected; the previous value stays in place.
        if (inMs <= 0)
            throw new IllegalArgumentException("Request backoff must bigger than 0");

        this.requestBackoffMs = inMs;
    }

    /**
     * Merges the specified set with the current result set.
     * Every new busses get added
     * Every old bus receive an apdate or if necessary removed from results
     * @param buses The set to merge.
     * @return The merged list of all valid Bus objects.
     */
    public List<Bus> updateBusList(HashSet<Bus> buses) {
        // Create a list with the current found buses
        List<TrackedBus> filteredBusses = new ArrayList<TrackedBus>(buses.size());

        // Each scanned bus gets its dates from a matching tracked bus before it is wrapped.
        // copyPreviousState mutates b, so it must run first.
        for (Bus b : buses) {
            // Set state values and create TrackedBus
            copyPreviousState(b);

            TrackedBus trackedBus = new TrackedBus(b);
            // These timestamps only survive for buses not tracked yet. For known buses the wrapper
            // is discarded at the add below.
            long timeStamp = System.currentTimeMillis();
            trackedBus.setFirstSeen(timeStamp);
            trackedBus.setLastSeen(timeStamp);

            filteredBusses.add(trackedBus);
        }

        // Update known busses
        for (TrackedBus dbBus : scanResults) {
            // Bus is indeed visible, update last seen
            if (filteredBusses.contains(dbBus)) {
                // Seen in this scan, so the miss count starts again from zero.
                dbBus.setLastSeen(System.currentTimeMillis());
                dbBus.resetMissCount();
                Log.d("API-SCANNER", "Reset missing count for " + dbBus.toString());

                // Update data into new bus, they do not get scanned
                Bus newBus = new Bus(dbBus.getBus());
                // indexOf uses the same equality as contains above, so it cannot be -1 here.
                TrackedBus scannedBus = filteredBusses.get(filteredBusses.indexOf(dbBus));
                newBus.setDestination(scannedBus.getBus().getDestination());
                newBus.setNextStop(scannedBus.getBus().getNextStop());
                newBus.setShortLineNumber(scannedBus.getBus().getShortLineNumber());
                // Only destination, next stop and short line number come from the new scan. The
                // request dates stay with the tracked bus.
                dbBus.setBus(newBus);
                Log.d("API-SCANNER", "Updated bus scan result: " + dbBus.toString());
            }
            // Bus is not visible
            else {
                // Increment missing count
                dbBus.increaseMissCount();
                // Miss counts only grow here. They reset only when the bus is seen again.
                Log.d("API-SCANNER", String.format("Increase missing count to %d, for %s", dbBus.getMissCount(), dbBus.toString()));
            }
        }

        // Add all new Busses
        for (TrackedBus b : filteredBusses) {
            // add returns false for an equal bus already in the set and keeps the old entry. Its
            // first seen time and miss count are therefore preserved.
            if (scanResults.add(b))
                Log.i("API-SCANNER", "Added new bus scan result: " + b.toString());
        }

        // Staleness is checked after merging, so buses added in this call are returned as live.
        return removeStaleAndGetBuses();
    }

    /**
     * Updates internal state, backoff stop button request
     * @param bus
     */
    public void updateBusStopRequestServiceAvailableDate(Bus bus) {
        for (TrackedBus dbBus : scanResults) {
            // Matches by Bus equality. The date is written into the tracked bus, so
            // copyPreviousState carries it into later scans.
            if (dbBus.getBus().equals(bus)) {
                Date backoffDate = DateUtils.addMilliseconds(new Date(), this.requestBackoffMs);
                dbBus.getBus().setStopRequestAvailableDate(backoffDate);
                Log.i("API-SENDER", String.format("Send stop request to %s succeed, update next available date to %s", bus, backoffDate));
            }
        }
    }

    /**
     * Updates internal state, backoff for connect stop button request
     * @param bus
     */
    public void updateBusServiceRequestAvailableDate(Bus bus) {
        for (TrackedBus dbBus : scanResults) {
            // Same matching as the stop request, but updates the service request date.
            if (dbBus.getBus().equals(bus)) {
                Date backoffDate = DateUtils.addMilliseconds(new Date(), this.requestBackoffMs);
                dbBus.getBus().setServiceRequestAvailableDate(backoffDate);
                Log.i("API-SENDER", String.format("Send service request to %s succeed, update next available date to %s", bus, backoffDate));
            }
        }
    }

    /**
     * Iterates through current result set
     * Removes all busses that are to old or missing to long
     * @return The final list with valid Bus instances.
     */
    private List<Bus> removeStaleAndGetBuses() {
        List<Bus> liveBusses = new ArrayList<Bus>();
        List<TrackedBus> busesToRemove = new ArrayList<TrackedBus>();

        // Removals are collected first, because removing from scanResults while iterating it would
        // fail.
        for (TrackedBus dbBus : scanResults) {
            // Remove bus if miss count bigger than allowed
            if (dbBus.getMissCount() >= this.maxMissCount) {
                busesToRemove.add(dbBus);
                Log.i("API-SCANNER", String.format("Miss count bigger than %d, removed %s", this.maxMissCount, dbBus.toString()));
            }
            // Remove bus if not seen too long
            else if ((Math.abs(System.currentTimeMillis() - dbBus.getLastSeen()) > maxInvisibleMs)) {
                busesToRemove.add(dbBus);
                Log.i("API-SCANNER", String.format("Invisible longer than %d ms, removed %s", this.maxInvisibleMs, dbBus.toString()));
            }
            // Bus is valid, add to result
            else {
                liveBusses.add(dbBus.getBus());
            }
        }

        for (TrackedBus d : busesToRemove) {
            scanResults.remove(d);
        }

        return liveBusses;
    }

    /**
     * Search for the receiving bus in all busses list and sets values for:
     *      SetFirstSeen
     *      SetStopRequestAvailableDate
     *      SetServiceRequestAvailableDate
     * from old bus instance. If bus was not found all values will be set to current date
     *
     * @param forBus The bus, where old instance data will be copied.
     */
    private void copyPreviousState(Bus forBus) {
        // Set bus first seen date
        boolean setDefaultDate = true;
        for (TrackedBus dbBus : scanResults) {
            Bus old = dbBus.getBus();

            // The first match wins. Its dates are copied, so a backoff set by the update methods
            // survives a rescan.
            if (dbBus.getBus().equals(forBus)) {
                setDefaultDate = false;

                forBus.setFirstSeenDate(old.getFirstSeenDate());
                forBus.setStopRequestAvailableDate(old.getStopRequestAvailableDate());
                forBus.setServiceRequestAvailableDate(old.getServiceRequestAvailableDate());
                break;
            }
        }

        // Not found, add new dates
        if (setDefaultDate) {
            // A bus not tracked before gets both request dates derived from now and
            // requestBackoffMs.
            Date nowDate = new Date();
            Date expirationDate = DateUtils.addMilliseconds(nowDate, this.requestBackoffMs);

            forBus.setFirstSeenDate(nowDate);
            forBus.setStopRequestAvailableDate(expirationDate);
            forBus.setServiceRequestAvailableDate(expirationDate);
        }
    }
}
