/*
 * One leg of a route: a line with its direction and type, the stations it passes, optional info
 * texts, and its path geometry, held either as legacy lat/lon Points or as TrackPoints. Progress
 * is tracked through two caller-filled lists of arrived and remaining stations plus a one-way
 * arrived flag. Derived values such as first and last station, duration and walkway type come from
 * the station list. Equality covers line identity, stations and legacy waypoints.
 */
package de.belsanex.busguide.beans;

import de.belsanex.busguide.types.TransportType;
import de.belsanex.navigation.beans.TrackPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PartialRoute implements Serializable {

    private static final long serialVersionUID = 5558312733545163633L;

    /**
     * As a non-static inner class, each Point keeps a hidden reference to its enclosing
     * PartialRoute, which is serialized along with it.
     */
    public class Point implements Serializable {

        private static final long serialVersionUID = -489759855227034000L;

        public Point() {
        }

        public double lat;
        public double lon;
    }

    private String lineName;
    private String shortName;
    private String lineDirection;
    private boolean arrived;

    /**
     * Both progress lists start empty, are returned live by their getters and are never filled
     * here; callers add to them directly.
     */
    private final List<Station> arrivedStations = new ArrayList<>();
    private final List<Station> restStations = new ArrayList<>();
    private ArrayList<String> infos;
    private List<Station> stations;

    private int type;
    private int distance;

    private ArrayList<PartialRoute.Point> waypoints;
    private List<TrackPoint> trackPoints;

    public PartialRoute() {
    }


    /**
     * References, not contents, are copied, so the copy shares its stations, waypoints, track
     * points and infos lists with the source; the progress lists are not carried over and start
     * empty.
     */
    public PartialRoute(PartialRoute copy) {

        this.lineName = copy.getLineName();
        this.shortName = copy.getShortName();
        this.lineDirection = copy.getLineDirection();
        this.stations = copy.getStations();
        this.waypoints = copy.waypoints;
        this.trackPoints = copy.trackPoints;
        this.infos = copy.getInfo();
        this.type = copy.getType();
        this.distance = copy.getDistance();
        this.arrived = copy.arrived;

    }

    public String getLineName() {
        return lineName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<Station> getStations() {
        return stations;
    }

    public int getType() {
        return type;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Prefers trackPoints and otherwise converts each legacy Point; the result is always a new
     * list, empty when neither is set, so changing it leaves this route untouched.
     */
    public ArrayList<TrackPoint> getWaypoints() {

        ArrayList<TrackPoint> tempTrackPoints;

        if (trackPoints != null) {
            tempTrackPoints = new ArrayList<>(trackPoints);

        } else {
            tempTrackPoints = new ArrayList<>();

            if (waypoints != null) {

                for (Point point : waypoints)
                    tempTrackPoints.add(new TrackPoint(point.lat, point.lon));
            }
        }

        return tempTrackPoints;
    }


    public boolean isArrived() {
        return arrived;
    }

    public void setArrived() {
        arrived = true;
    }

    public List<Station> getArrivedStations() {
        return arrivedStations;
    }

    public List<Station> getRestStations() {
        return restStations;
    }

    public ArrayList<String> getInfo() {
        return infos;
    }

    public boolean hasInfo() {
        return CollectionUtils.isNotEmpty(infos);
    }

    public double getLastStationLatitude() {
        Station lastStation = getLastStation();
        // A leg without stations yields 0.
        return lastStation == null ? 0 : lastStation.getLatitude();
    }

    public double getLastStationLongitude() {
        Station lastStation = getLastStation();
        return lastStation == null ? 0 : lastStation.getLongitude();
    }

    public boolean hasArrivedAllStations() {
        // Also true before anything has been added to restStations.
        return restStations.size() == 0;
    }



    public Station getFirstStation() {
        if (CollectionUtils.isNotEmpty(stations)) {
            return stations.get(0);
        } else {
            return null;
        }
    }

    public Station getLastStation() {
        if(CollectionUtils.isNotEmpty(stations)) {
            return stations.get(stations.size() - 1);
        } else {
            return null;
        }
    }


    public float getDuration() {

        // Needs at least two stations whose expected dates are both set; otherwise 1 is returned.
        if ((stations != null) && (stations.size() > 1)) {

            final Date firstDate = stations.get(0).getExpectedDate();
            final Date lastDate = stations.get(stations.size() - 1).getExpectedDate();

            if ((firstDate != null) && (lastDate != null)) {
                // Milliseconds as a float, e.g. expected dates 10:00 and 10:15 give 900000.
                return lastDate.getTime() - firstDate.getTime();
            }
        }

        return 1;
    }


    public boolean isWalkway() {
        return type == TransportType.Walkway.getValue();
    }

    public String getLineDirection() {
        return lineDirection;
    }

    /**
     * Compares line names, direction, station list, legacy waypoints and type; trackPoints,
     * distance, arrived state and infos are ignored. Point does not override equals, so waypoint
     * lists match only when they hold the same Point objects.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other.getClass() != getClass()) {
            return false;
        }
        PartialRoute otherRoute = (PartialRoute) other;
        return new EqualsBuilder()
                .append(this.lineName, otherRoute.getLineName())
                .append(this.shortName, otherRoute.getShortName())
                .append(this.lineDirection, otherRoute.getLineDirection())
                .append(this.stations, otherRoute.getStations())
                .append(this.waypoints, otherRoute.waypoints)
                .append(this.type, otherRoute.getType())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal legs share a hash code.
        return new HashCodeBuilder()
                .append(lineName)
                .append(shortName)
                .append(lineDirection)
                .append(stations)
                .append(waypoints)
                .append(type)
                .hashCode();
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. "null - null".
        return shortName + " - " + lineDirection;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Stores the list as trackPoints, not waypoints, so it wins in getWaypoints and does not
     * affect equals or hashCode.
     */
    public void setWaypoints(List<TrackPoint> waypoints) {
        this.trackPoints = waypoints;

    }
}
