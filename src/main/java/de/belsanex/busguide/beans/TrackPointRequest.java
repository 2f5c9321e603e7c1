/*
 * Holds the encoded polyline string from a trackpoint service response and turns it into track
 * points. getTrackPoints returns whatever the list field holds, which starts as an empty list
 * until initTrackPoints decodes pointsString.
 */
package de.belsanex.busguide.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.belsanex.busguide.util.PolylineDecoder;
import de.belsanex.navigation.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a trackpoint service request.
 */
public class TrackPointRequest {

	@SerializedName("points")
	private String pointsString;

	@Expose
	private List<TrackPoint> trackPoints = new ArrayList<>();

	public void initTrackPoints() {
		trackPoints = PolylineDecoder.decode(pointsString);
	}

	public List<TrackPoint> getTrackPoints() {
		return trackPoints;
	}
}
