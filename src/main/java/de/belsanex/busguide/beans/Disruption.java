/*
 * Serializable bean read only through getters; both warning accessors treat a null list as empty.
 */
package de.belsanex.busguide.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The warnings of one line from the infos answer; each warning is HTML.
 */
public class Disruption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lineName;
	/**
	 * A TransportType id.
	 */
	private int type;
	private List<String> warnings;

	public String getLineName() {
		return lineName;
	}

	public int getType() {
		return type;
	}

	public int getWarningsCount() {
		return warnings == null ? 0 : warnings.size();
	}

	/**
	 * The HTML of all warnings, one after the other.
	 */
	public String getAllWarnings() {
		StringBuilder sb = new StringBuilder();
		if (warnings != null) {
			for (String warning : warnings) {
				// Joined with no separator or wrapper; a null or empty list gives an empty string.
				sb.append(warning);
			}
		}
		return sb.toString();
	}
}
