package de.belsanex.bearing.util;

import android.location.Location;

/**
 * Bearing calculator.
 */
public class BearingCalculator {

	/**
	 * Calculates the necessary rotation to get to the given target location from current location.
	 *
	 * @param location - The current location
	 * @param target - The target location
	 * @param orientation - The current heading
	 * @return rotation
	 */
	public static int calculateRotation(final Location location, final Location target,
										final float orientation) {
        final int bearing = calculateBearing(location, target);

        // Both angles are in degrees. The branches fold their difference into the shortest turn,
        // from −180 to 180. Example: bearing 10 and heading 350 give 20; bearing 350 and heading
        // 10 give −20.
        if (bearing - orientation <= 180 && bearing - orientation >= -180) {
            return Math.round(bearing - orientation);
        } else if (bearing - orientation >= 180) {
            return Math.round(-(360 - bearing + orientation));
        } else {
            return Math.round(bearing + (360 - orientation));
        }
    }

	/**
	 * Calculates current heading, based on old and new heading value.
	 * It calculates the change between new heading and old heading in a m range of -180° to 180°
	 * and then calculates the current heading after applying the computed change, i.e.
	 * heading = old heading + change between old and new heading in m range -180° to 180°
	 *
	 * @param oldValue old orientation value
	 * @param newValue new orientation value
	 * @return calculated new orientation
	 */
	public static float calculateHeading(final float oldValue, final float newValue) {
		// Moves the heading one tenth of the way toward the new value, along the shorter arc.
		// Example: old 350, new 10 gives a delta of −340, which is taken as +20, so the result is
		// 352.
		float computedHeading;
		final float deltaHeading = newValue - oldValue;

		if (Math.abs(deltaHeading) <= 180) {
			computedHeading = oldValue + 0.1f * deltaHeading;
		} else {
			computedHeading = oldValue - 0.1f * Math.signum(deltaHeading) * (360 - deltaHeading * Math.signum(deltaHeading));
		}

		// One wrap back into [0, 360) is enough while both inputs lie in that range.
		if (computedHeading < 0) {
			computedHeading += 360;
		} else if (computedHeading >= 360) {
			computedHeading -= 360;
		}

		return computedHeading;
	}


	private static int calculateBearing(final Location location, final Location target) {
		// A zero difference counts as western or southern, so ties fall into those branches.
		final boolean westernLongitude = location.getLongitude() - target.getLongitude() <= 0.0;
		final boolean southernLatitude = location.getLatitude() - target.getLatitude() <= 0.0;

		final double northSouthDistance = getNorthSouthDistance(location, target);
		final double eastWestDistance = getEastWestDistance(location, target);

		// Both distances are non-negative, so atan yields 0 to 90 degrees and the sign tests pick
		// the quadrant. Equal points give 0/0, which is NaN, and the int cast turns that into 0.
		final double bearing = Math.toDegrees(Math.atan(eastWestDistance / northSouthDistance));

		int alpha;
		if (westernLongitude && southernLatitude) {
			// The casts truncate toward zero and drop the fractional degree.
			alpha = (int) bearing;
		} else if (westernLongitude) {
			alpha = (int) (180.0 - bearing);
		} else if (southernLatitude) {
			alpha = (int) (360.0 - bearing);
		} else {
			alpha = (int) (180.0 + bearing);
		}

		return alpha;
	}


	/**
	 * Calculates the distance between given and current location, northern/southern latitude.
	 *
	 * @param location - The current location
	 * @param target - The target location
	 * @return distance between given and current location, northern/southern latitude.
	 */
	private static double getNorthSouthDistance(final Location location, final Location target) {
		// The helper point shares the location's longitude, so this distance spans only the latitude
		// difference.
		final Location northSouthLocation = new Location("");
		northSouthLocation.setLatitude(target.getLatitude());
		northSouthLocation.setLongitude(location.getLongitude());

		return location.distanceTo(northSouthLocation);
	}


	/**
	 * Calculates the distance between given and current location, eastern/western longitude.
	 *
	 * @param location - The current location
	 * @param target - The target location
	 * @return distance between given and current location, eastern/western longitude.
	 */
	private static double getEastWestDistance(final Location location, final Location target) {
		// The helper point shares the location's latitude, so this distance spans only the longitude
		// difference, measured at that latitude.
		final Location eastWestLocation = new Location("");
		eastWestLocation.setLatitude(location.getLatitude());
		eastWestLocation.setLongitude(target.getLongitude());

		return location.distanceTo(eastWestLocation);
	}
}
