package de.belsanex.navigation.beans;

import java.io.Serializable;

/**
 * Result of matching a location to a route, stored and reused by NavigationRoute.
 */
public class MatchedLocation implements Serializable{

    public TrackPoint point;

    public  double trackOffset;

    public double distance;

    //-1 if loc is on Tour segment otherwise index of closest tour location
    public int tourIndex;

    /*
    Index of TourSegment where formerPoint is located, e.g. if loc is on TourLocation index then segment is the one near location if tourIndex = 5
    then loc is on Tournumber 5 and segmentiIndex is [4-5]  or [5-6] depending on which TourSegment is closer
    */
    public int segmentIndex;

    /**
     * When true NavigationRoute reads tourIndex, otherwise segmentIndex.
     */
    public boolean isTourLocation(){
        return tourIndex >= 0;
    }
}
