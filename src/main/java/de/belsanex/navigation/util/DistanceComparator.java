package de.belsanex.navigation.util;

import de.belsanex.navigation.beans.MatchedLocation;

import java.util.Comparator;

/**
 * Sort {@link MatchedLocation} locations by {@link MatchedLocation#distance} ascending.
 *
 */
final class DistanceComparator implements Comparator<MatchedLocation> {

	@Override
	public int compare(MatchedLocation m1, MatchedLocation m2) {
		// Double.compare gives a consistent order, with NaN sorting last.
		return Double.compare(m1.distance, m2.distance);
	}
	
}
