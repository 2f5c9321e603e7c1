package de.belsanex.navigation.util;

import de.belsanex.navigation.beans.MatchedLocation;
import de.belsanex.navigation.beans.NavigationRoute;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.beans.TrackSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Snaps a position onto a tour made of straight segments and picks the best candidate point.
 */
public class TrackMatcher {
	
	public static MatchedLocation matchLocationToTour(TrackPoint location,
			NavigationRoute tour, MatchedLocation lastMatch) {

		// Returns null, not a match, for a null location, a null tour or a tour without segments.
		if(tour == null 
				|| tour.segments == null 
				|| tour.segments.size() == 0 
				|| location == null) {
			return null;
		}

		final List<MatchedLocation> matchedLocations = new ArrayList<MatchedLocation>();

		double bestDistance = Double.MAX_VALUE;
		double maxDistance = Double.MAX_VALUE;


		// TODO Dauert das zu lange, wenn jede Position mit jedem Segment verglichen werden muss?
		// TODO den Bearing-Winkel berücksichtigen

		// Match all tourSegments
		for(int i = 0; i < tour.segments.size(); i++) {
			final TrackSegment segment = tour.segments.get(i);
			final TrackPoint p1 = segment.start;
			final TrackPoint p2 = segment.end;

			MatchedLocation matchedLocation = null;

			// Squared length in raw degrees, with no square root. It is both the zero-length test
			// and the divisor for u.
			final double segmentLengthSquare = squaredDistance(p1, p2);

			// zero segment length?
			if(segmentLengthSquare == 0) {

				// distance can be computed directly
				matchedLocation = new MatchedLocation();
				matchedLocation.point = p1;
				// A match on a segment end point fills tourIndex and sets segmentIndex to -1. A
				// match inside a segment does the reverse.
				matchedLocation.distance = distanceBetween(location, p1);
				matchedLocation.tourIndex = i;
				matchedLocation.segmentIndex = -1;
				
			} else {

				// The line segment is defined by the end points p1 and p2.
				// The projection of the point p3 onto the line p1p2 results in the point p.
				// u is the position of p along between p1 and p2.
				// u = [(x3 - x1) (x2 - x1) + (y3 - y1) (y2 - y1)] / (|p2 - p1|)2
				double u = (
						(location.getLon() - p1.getLon()) * (p2.getLon() - p1.getLon()) +
						(location.getLat() - p1.getLat()) * (p2.getLat() - p1.getLat()) )
						/ 
						segmentLengthSquare;

				// u treats lon/lat as a flat plane. Example: p1 (0,0), p2 lon 2, location lon 0.5
				// gives u = 0.5*2/4 = 0.25, a quarter of the way along.
				if(u < 0) {// is before the start of the segment

					// save result of going to this point
					matchedLocation = new MatchedLocation();
					matchedLocation.point = p1;
					matchedLocation.distance = distanceBetween(location, p1);
					matchedLocation.tourIndex = i;
					matchedLocation.segmentIndex = -1;

				} else if(u > 1) {// is after the end of the segment
					// may this point will match the beginning of the next segment better
					// or we are nearest at p2

					// is this the last segment?
					if(i == tour.segments.size()-1) {

						// save result of going to the last point p2
						matchedLocation = new MatchedLocation();
						// Only the last segment records its end point, with tourIndex i+1, one
						// past the last segment index. For other segments nothing is recorded when
						// u > 1.
						matchedLocation.point = p2;
						matchedLocation.distance = distanceBetween(location, p2);
						matchedLocation.tourIndex = i+1;
						matchedLocation.segmentIndex = -1;

					}	


				} else {// is between p1 and p2 

					// save point on this segment
					matchedLocation = new MatchedLocation();
					// Interpolates with the same u. The TrackPoint constructor takes lat first,
					// then lon.
					matchedLocation.point = new TrackPoint(p1.getLat() + u * (p2.getLat() - p1.getLat()), p1.getLon() + u * (p2.getLon() - p1.getLon()));
					matchedLocation.distance = distanceBetween(location, matchedLocation.point);
					matchedLocation.tourIndex = -1;
					matchedLocation.segmentIndex = i;

				}
			}


			// only consider points that have no bigger distance to the currentPosition than the bestDistance found yet.
			// they may match after they have a look at the direction of the march
			if(matchedLocation != null && matchedLocation.distance <= maxDistance) {
				matchedLocations.add(matchedLocation);

				// if the bestDistance distance for the location has improved...
				if(matchedLocation.distance < bestDistance) {				
					bestDistance = matchedLocation.distance;
					// maxDistance -> better points that have a distance to currentPosition up to maxDistance may also be relevant. 
					// 50 meter maximum allowed extra distance between 2 located points
					final double maxDelta = 50;
					// Keeps candidates within 50 of the best, but never narrows the window below
					// 50. Example: best 120 gives a limit of 170; best 30 gives 50.
					if(bestDistance < maxDelta) maxDistance = maxDelta;
					else maxDistance = bestDistance + maxDelta;

					// remove all that are to far now
					final Iterator<MatchedLocation> iterator = matchedLocations.iterator();
					// bestDistance only decreases, so the window only shrinks. Earlier candidates
					// must be pruned again each time it shrinks.
					while (iterator.hasNext()) {
						final MatchedLocation m = iterator.next();

						if(m.distance > maxDistance) {
							iterator.remove();
						}
					}
				}
			}

		}
		
		// With a previous match, candidates are ranked by trackOffset: distance plus a penalty for
		// any change in remaining distance. Example: distance 10, remaining going from 1000 to 900
		// gives 10 + 100*0.3 = 40; going to 1100 gives 10 + 100*0.5 = 60.
		if(lastMatch != null) {
			// Sort matched Locations by remaining tour distance
			// Modify the trackOffset by the distance from the currentLocation to each matchedLocation
			final double lastRemainingTourDistance = tour.remainingDistanceOnTrack(lastMatch);

			// Modify the tour offset and sort
			// Go throw all results
			for (int i = 0; i < matchedLocations.size(); i++) {

				final MatchedLocation m = matchedLocations.get(i);

				// Have the remaining tour distance at it's location on the tour?
				final double remainingTourDistance = tour.remainingDistanceOnTrack(m);

				// TODO Wie ist die Richtung? 

				if(remainingTourDistance < lastRemainingTourDistance) {
					// We are making progress 

					// Add the difference (positive)
					m.trackOffset = m.distance + (lastRemainingTourDistance - remainingTourDistance) * 0.3;
				} else {
					// We are goind in circle

					// Add the difference with a higher weight
					m.trackOffset = m.distance + (remainingTourDistance - lastRemainingTourDistance) * 0.5;
				}
			}

			Collections.sort(matchedLocations, new RemainingDistanceComparator());

			// The last segment yields a candidate on every branch, and the closest one is never
			// pruned. The list is therefore not empty unless a distance is NaN.
			return matchedLocations.get(0);

		} else {

			// Sort matched Locations by distance
			Collections.sort(matchedLocations, new DistanceComparator());

			return matchedLocations.get(0);
		}
	}

	private static double square(double x) {
		return x * x;
	}

	/**
	 * Works in degrees, not in distanceTo units. It is only used to place u, never compared with
	 * the distance fields.
	 */
	private static double squaredDistance(TrackPoint p1, TrackPoint p2) {
		return square(p1.getLon() - p2.getLon()) + square(p1.getLat() - p2.getLat()); 
	}

	private static double distanceBetween(TrackPoint p1, TrackPoint p2) {
		return p1.distanceTo(p2);
	}

}
