/*
 * Location kinds, each mapped to the string code getValue returns, e.g. Coordinate to "coord".
 */
package de.belsanex.busguide.types;

public enum LocationType {
	Stop("stop"),
	Poi("poi"),
	Street("street"),
	SingleHouse("singlehouse"),
	Location("loc"),
	Coordinate("coord");

	private final String value;

	LocationType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
