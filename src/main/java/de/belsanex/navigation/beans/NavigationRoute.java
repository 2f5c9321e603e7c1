/*
 * Holds a walking route as ordered track points and answers guidance questions about it. Each new
 * position goes through calculateOrientationForLocation, which stores the raw location and the
 * TrackMatcher match, and the distance, bearing and command methods read that stored state. Those
 * methods pick tourIndex when the match sits on a point and segmentIndex when it lies on a
 * segment. The lists are aligned by index: segments k and distances k run from point k to point
 * k+1, and maneuvers k belongs to point k.
 */
package de.belsanex.navigation.beans;

import de.belsanex.navigation.enums.TurnCommand;
import de.belsanex.navigation.util.TrackMatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Segments, distances and maneuvers are derived once from points; location and matched change with
 * each update.
 */
public class NavigationRoute implements Serializable {

    public final String name;

    public final List<TrackPoint> points;

    /**
     * For two or more points this holds exactly points.size() entries; a single point gives two,
     * both with index 0.
     */
    public final List<Maneuver> maneuvers ;

    public final List<TrackSegment> segments;

    /**
     * Last raw position, kept for the bearing to the track and for the distance past the final
     * point.
     */
    private TrackPoint location;
    /**
     * Null until the first update, which is why distanceFromTrack and bearingToTrackWithHeading
     * check it.
     */
    private MatchedLocation matched;

    /**
     * distances.get(k) is the length of segments.get(k) as TrackPoint.distanceTo reports it.
     */
    public final List<Double> distances;

    /**
     * points is kept, not copied, so later edits to it do not reach segments. segments must be
     * built first, since distances and maneuvers read it.
     */
    public NavigationRoute(String name, List<TrackPoint> points){
        this.name = name;
        this.points = points;
        this.segments = buildSegments();
        this.distances = buildDistances();
        this.maneuvers = buildManeuvers();
    }

    /**
     * Yields one maneuver per point: StraightAhead at 0, one per later segment start, and
     * DestinationReached at the last point. So maneuvers.get(k) belongs to point k.
     */
    private List<Maneuver> buildManeuvers() {

        ArrayList<Maneuver> maneuvers = new ArrayList<>(segments.size());
        Maneuver first = new Maneuver();
        first.command = TurnCommand.StraightAhead;
        first.index = 0;
        maneuvers.add(first);
        // A turn happens where segment i-1 meets segment i, that is at point i; with n points i
        // runs from 1 to n-2.
        for(int i = 1; i < segments.size(); i++){
            double angle = turnAngle(segments.get(i - 1), segments.get(i));

            Maneuver maneuver = new Maneuver();
            maneuver.index = i;
            // Positive angles turn right. Over 60 degrees is a full turn, 30 to 60 a half turn,
            // and up to 30 either way goes straight.
            if(angle > 60){
                maneuver.command = TurnCommand.TurnRight;
            }else if(angle > 30){
                maneuver.command = TurnCommand.TurnRightHalf;
            }else if(angle < -60){
                maneuver.command = TurnCommand.TurnLeft;
            }else if(angle < -30){
                maneuver.command = TurnCommand.TurnLeftHalf;
            }else{
                maneuver.command = TurnCommand.StraightAhead;
            }
            maneuvers.add(maneuver);
        }
        Maneuver last= new Maneuver();
        last.command = TurnCommand.DestinationReached;
        // With one point this is 0 again, the same index as the first maneuver.
        last.index = points.size() - 1;
        maneuvers.add(last);
        return maneuvers;

    }

    private List<Double> buildDistances() {
        ArrayList<Double> distances = new ArrayList<>();
        for(TrackSegment trs:segments){
            distances.add(trs.start.distanceTo(trs.end));
        }
        return distances;
    }

    private List<TrackSegment> buildSegments() {

        ArrayList<TrackSegment> segments;

        // One point gives no segments; null or empty points give an empty list.
        if(points != null && points.size() >= 1){
            segments = new ArrayList<>(points.size() - 1);
            // Pairs each point with the next: points a, b, c give segments (a,b) and (b,c).
            for(int i = 0; i < points.size() - 1; i++){
                TrackPoint a = points.get(i);
                TrackPoint b = points.get(i+1);
                segments.add(new TrackSegment(a, b));
            }
        }else{
            segments = new ArrayList<>();
        }
        return  segments;
    }

    /**
     * Compares raw lat/lon deltas, with atan2(x, y) measured clockwise from north. Example: north
     * (0,1) then east (1,0) gives 90 - 0 = 90, so TurnRight.
     */
    private double turnAngle(TrackSegment one, TrackSegment two){

        // Latitude serves as y and longitude as x, in degrees with no metric scaling.
        double ay = one.end.getLat() - one.start.getLat();
        double ax = one.end.getLon() - one.start.getLon();

        double by = two.end.getLat() - two.start.getLat();
        double bx = two.end.getLon() - two.start.getLon();

        double angle = Math.atan2(bx, by) - Math.atan2(ax, ay);

        // Angle correction in case the angle goes over "the cut" at 180 or -180
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -Math.PI) {
            angle += 2 * Math.PI;
        }

        double toDegree = 180.0 / Math.PI;
        return angle * toDegree;
    }


    public MatchedLocation matchedLocation(){
        return matched;
    }

    /**
     * Must run before distanceToCommand, bearingToWaypointWithHeading or nextNavigationCommand;
     * the previous match is passed to the matcher.
     */
    public void calculateOrientationForLocation(TrackPoint location){
        this.location = location;
        // The previous match goes in and the new one replaces it; location is stored first so both
        // refer to the same update.
        matched = TrackMatcher.matchLocationToTour(location, this, matched);
    }

    public double distanceFromTrack(){
        MatchedLocation ml = matchedLocation();
        // 0 until the first location is matched.
        return ml != null ? ml.distance : 0;
    }

    /**
     * Reads the given match, not the stored one, so callers can ask about any match.
     */
    public double remainingDistanceOnTrack(MatchedLocation location){

        double distance = 0;
        if(location.isTourLocation()){
            distance = remainingTourDistance(location);
        }else{
            distance =  remainingSegmentDistance(location);
        }

        return distance;
    }

    /**
     * Sums from the matched point to the next point, then the segments up to maneuver.index.
     * Example: index 2 and maneuver index 5 give the distance to point 3 plus distances 3 and 4.
     */
    public double distanceToCommand(Maneuver maneuver){


        int index;
        if(matchedLocation().isTourLocation()){
            index = matchedLocation().tourIndex;
        }else{
            index = matchedLocation().segmentIndex;
        }

        double distance = 0;
        //calculate distance to next wayPoint OR distance to destination
        if(index + 1 < points.size()){
            TrackPoint waypoint = points.get(index + 1);
            distance = waypoint.distanceTo(matchedLocation().point);
        }else{
            TrackPoint last = points.get(points.size() - 1);
            // Past the last point, this measures from the raw location, not the matched one.
            distance = last.distanceTo(location);
        }

        // Starts at index + 1 because the part up to point index + 1 is already counted; segments
        // index + 1 to maneuver.index - 1 end at the maneuver's point. A maneuver at or before
        // index + 1 adds nothing.
        for(int i = index + 1; i < maneuver.index; i++){

            distance = distance + distances.get(i);

        }

        return distance;

    }



    /**
     * At point k, the remaining route is segments k onward.
     */
    private double remainingTourDistance(MatchedLocation location) {

        double distance = 0;

        // Example: five points, four distances, tourIndex 2 adds distances 2 and 3.
        for (int i = location.tourIndex; i<distances.size(); i++)
        {
            distance = distance + distances.get(i);
        }

        return distance;
    }

    private double remainingSegmentDistance(MatchedLocation location) {

        // Only the part of the current segment ahead of the point counts.
        double distance =  segments.get(location.segmentIndex).end.distanceTo(location.point);
        // Example: segmentIndex 1 with four distances adds the rest of segment 1 plus distances 2
        // and 3.
        for(int i = location.segmentIndex + 1; i < distances.size(); i++){
            distance = distance + distances.get(i);
        }
        return distance;
    }
    /**
     * Returns 0 before any match.
     */
    public double bearingToTrackWithHeading(double heading) {

        double bearingToTrack = 0;

        if(matchedLocation() != null){
            // Measured from the raw location to its matched point, so it points back towards the
            // track.
            bearingToTrack = location.bearingTo(matchedLocation().point);
            bearingToTrack = headingDifference(bearingToTrack, heading);
        }

        return bearingToTrack;
    }

    /**
     * Heading minus bearing, wrapped once into [0, 360); inputs in [0, 360) need only one wrap.
     * Example: 10 - 350 = -340, giving 20.
     */
    private double headingDifference(double bearingToTrack, double heading) {

        bearingToTrack = heading - bearingToTrack;
        if(bearingToTrack < 0){
            bearingToTrack = bearingToTrack + 360;
        }else if(bearingToTrack >= 360){
            bearingToTrack = bearingToTrack - 360;
        }

        return bearingToTrack;
    }

    public double bearingToWaypointWithHeading(double heading){

        double bearingToWaypoint = 0;

        TrackPoint poi;
        if(matchedLocation().isTourLocation()){
            int id = matchedLocation().tourIndex;
            // Returns 0 when the next point would be the final point.
            if((++id) < points.size() - 1 ){
                poi = points.get(id);
            }else{
                return 0;
            }
        }else{
            // On a segment, aim at its end; unlike the point branch, this can be the final point
            // when the match lies on the last segment.
            int id = matchedLocation().segmentIndex;
            TrackSegment segment = segments.get(id);
            poi = segment.end;
        }
        bearingToWaypoint = matchedLocation().point.bearingTo(poi);
        bearingToWaypoint = headingDifference(bearingToWaypoint, heading);
        return bearingToWaypoint;
    }

    /**
     * Scans ahead from the current point, skipping StraightAhead. It stops at a command that
     * differs from the current one, or at a repeated full left or right. Repeated half turns are
     * passed over.
     */
    public Maneuver nextNavigationCommand() {

        int index;
        if(matchedLocation().isTourLocation()){
            index = matchedLocation().tourIndex;
        }else{
            index = matchedLocation().segmentIndex;
        }

        // The command at the current point; every later one is compared with this one, since
        // previous never changes in the loop.
        Maneuver maneuver = maneuvers.get(index);
        Maneuver previous = maneuver != null ? maneuver : new Maneuver();
        Maneuver command = previous;

        // Example: commands StraightAhead, TurnRight, StraightAhead, TurnRight, TurnLeft started
        // at index 1 skip index 2 and stop at 3, a repeated full right. Started at index 0, the
        // scan stops at 1 because TurnRight differs from StraightAhead.
        for(int i = index + 1; i < maneuvers.size(); i++){

            command = maneuvers.get(i);
            if (command.command == TurnCommand.StraightAhead) {
                continue;
            } else if (previous.command ==  TurnCommand.TurnRight && command.command == TurnCommand.TurnRight){
                break;
            } else if (previous.command == TurnCommand.TurnLeft && command.command == TurnCommand.TurnLeft){
                break;
            } else if(command.command != previous.command){
                break;
            }

        }


        // If the scan ends without a stop, this is the last maneuver; at the final index the loop
        // never runs and the current one is returned.
        return command;
    }
}
