/*
 * Serializable record of one departure: line names, a transport type code, the destination,
 * planned and expected times, and the route it belongs to. No field is assigned in this class; it
 * only offers getters.
 */
package de.belsanex.busguide.beans;

import java.io.Serializable;
import java.util.Date;

public class Departure implements Serializable {

    private static final long serialVersionUID = -8024441395887797125L;

    private String shortName;
    private String lineName;
    private int type;
    private String destination;

    /**
     * Scheduled time, kept apart from the expected time below.
     */
    private Date departureDate;
    private Date expectedDepartureDate;

    private Route route;

    /**
     * Returns shortName unless each name contains the other; lineName "Bus" and shortName "Bus 5"
     * give "Bus 5". With only one of the names set, that name is returned.
     */
    public String getFullName () {
        // With both names null the result is null.
        if (shortName == null || lineName == null) {
            return shortName == null ? lineName : shortName;
        }
        // Each of two non-null strings containing the other means they are equal, so only equal
        // names are combined, e.g. "5" and "5" give "5 5".
        if (!lineName.contains(shortName) || !shortName.contains(lineName)) {
            return shortName;
        } else {
            return String.format("%s %s", lineName, shortName);
        }
    }

    public String getLineName() {
        return lineName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Date getExpectedDepartureDate() {
        return expectedDepartureDate;
    }

    public Route getRoute() {
        return route;
    }
}
