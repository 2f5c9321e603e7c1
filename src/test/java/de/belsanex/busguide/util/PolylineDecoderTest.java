/*
 * Parses JSON with Gson into a TrackPointRequest, then calls initTrackPoints to decode the encoded
 * "points" string into TrackPoints. The tests check three decoded points against expected
 * coordinates, and check that JSON without "points" gives an empty list.
 */
package de.belsanex.busguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import de.belsanex.busguide.beans.TrackPointRequest;
import de.belsanex.navigation.beans.TrackPoint;

import java.util.List;

import org.junit.Test;

/**
 * The walking track arrives as an encoded polyline in "points"; TrackPointRequest decodes it.
 */
public class PolylineDecoderTest {

	/**
	 * Gson only fills the fields, so the helper always calls initTrackPoints before reading the
	 * decoded list.
	 */
	private static List<TrackPoint> decode(String json) {
		TrackPointRequest request = new Gson().fromJson(json, TrackPointRequest.class);
		request.initTrackPoints();
		return request.getTrackPoints();
	}

	@Test
	public void decodesKnownLine() {
		List<TrackPoint> points = decode("{\"points\": \"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}");

		double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
		assertEquals(expected.length, points.size());
		for (int i = 0; i < expected.length; i++) {
			// Each coordinate must match to within 1e-9 degrees.
			assertEquals(expected[i][0], points.get(i).getLat(), 1e-9);
			assertEquals(expected[i][1], points.get(i).getLon(), 1e-9);
		}
	}

	@Test
	public void missingPointsGiveEmptyTrack() {
		// With "points" absent the field stays unset, and decoding still returns a list, here an
		// empty one.
		assertTrue(decode("{}").isEmpty());
	}
}
