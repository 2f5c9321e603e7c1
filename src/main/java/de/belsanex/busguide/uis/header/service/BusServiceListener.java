/*
 * Callbacks for the two buttons of the bus service view.
 */
package de.belsanex.busguide.uis.header.service;

public interface BusServiceListener {

	public void onBusServiceClicked();

	public void onBusStopClicked();
}
