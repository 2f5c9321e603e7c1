/*
 * Callback for the add-station action and for deleting a named station.
 */
package de.belsanex.busguide.listeners;

import de.belsanex.busguide.beans.Station;

public interface StationActionListener {
	void onAddStationClicked();

	void onDeleteStationClicked(Station station);
}
