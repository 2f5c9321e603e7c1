package de.belsanex.navigation.util;

import de.belsanex.navigation.beans.MatchedLocation;

import java.util.Comparator;

/**
 * Sort {@link MatchedLocation} locations by {@link MatchedLocation#trackOffset} ascending, for remainingDistance computations.
 *
 */
final class RemainingDistanceComparator implements Comparator<MatchedLocation> {

	@Override
	public int compare(MatchedLocation m1, MatchedLocation m2) {
		// Double.compare gives a consistent order, with NaN sorting last.
		return Double.compare(m1.trackOffset, m2.trackOffset);
	}
	
}
