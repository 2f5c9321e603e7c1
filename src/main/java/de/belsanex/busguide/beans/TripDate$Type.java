package de.belsanex.busguide.beans;

/**
 * Each constant carries a fixed string code. Renaming a constant does not change what getValue
 * returns.
 */
public enum TripDate$Type {
	Departure("0"),
	Arrival("1");

	private final String value;

	private TripDate$Type(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
