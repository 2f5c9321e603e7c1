package de.belsanex.busguide.uis.header.search;

/**
 * Receives the three button clicks of SelectStationListHeader, one call per click.
 */
public interface StationSearchListener {
	/**
	 * gets called on search button clicked
	 */
	public void onSearchClicked();
	
	/**
	 * gets called when the current location button is clicked
	 */
	public void onCurrentLocationClicked();
	
	/**
	 * gets called when the current location info button is clicked
	 */
	public void onCurrentLocationInfoClicked();
	
}
