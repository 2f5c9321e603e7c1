/*
 * Orders stations by descending match quality, e.g. 80 sorts before 50 because 50 - 80 is
 * negative.
 */
package de.belsanex.busguide.stations;

import de.belsanex.busguide.beans.Station;

import java.util.Comparator;

final class MatchQualityComparator implements Comparator<Station> {
    @Override
    public int compare(Station lhs, Station rhs) {
        return rhs.getMatchQuality() - lhs.getMatchQuality();
    }
}
