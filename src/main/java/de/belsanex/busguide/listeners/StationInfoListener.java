/*
 * Callback for a request to show information about the given station.
 */
package de.belsanex.busguide.listeners;

import de.belsanex.busguide.beans.Station;

public interface StationInfoListener {

    void onInfoClicked(Station station);

}
