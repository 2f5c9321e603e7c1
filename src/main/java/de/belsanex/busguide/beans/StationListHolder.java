/*
 * Named group of stations with a flag telling whether the group offers an add button; the name can
 * change later, while the list and flag cannot.
 */
package de.belsanex.busguide.beans;

import java.util.List;

public class StationListHolder {
    private String name;
    /**
     * The wildcard accepts lists of any Station subtype, but nothing except null can be added
     * through it.
     */
    private final List<? extends Station> stations;
    private final boolean showAddButton;

    public StationListHolder(String name, List<? extends Station> stations, boolean showAddButton) {
        this.name = name;
        this.stations = stations;
        this.showAddButton = showAddButton;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<? extends Station> getStations() {
        return stations;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }
}
