/*
 * Reads the text as alternating latitude and longitude deltas, adds each to a running total and
 * divides by 1e5 to get degrees; null gives an empty list.
 */
package de.belsanex.busguide.util;

import de.belsanex.navigation.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an encoded polyline (precision 1e5) into track points.
 */
public class PolylineDecoder {

	public static List<TrackPoint> decode(String encoded) {
		List<TrackPoint> points = new ArrayList<>();
		if (encoded == null) {
			return points;
		}
		int index = 0;
		int lat = 0;
		int lon = 0;
		while (index < encoded.length()) {
			int[] next = decodeValue(encoded, index);
			lat += next[0];
			next = decodeValue(encoded, next[1]);
			lon += next[0];
			index = next[1];
			points.add(new TrackPoint(lat / 1e5, lon / 1e5));
		}
		return points;
	}

	/**
	 * @return the signed value and the index after it
	 */
	private static int[] decodeValue(String encoded, int index) {
		int result = 0;
		int shift = 0;
		int b;
		do {
			// Each char minus 63 carries 5 bits, lowest first; 0x20 set means another chunk
			// follows.
			b = encoded.charAt(index++) - 63;
			result |= (b & 0x1f) << shift;
			shift += 5;
		} while (b >= 0x20);
		// The low bit marks the sign: 3 gives -2, 4 gives 2.
		return new int[]{(result & 1) != 0 ? ~(result >> 1) : (result >> 1), index};
	}
}
