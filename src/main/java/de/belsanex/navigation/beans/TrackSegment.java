/*
 * Directed segment between two track points. The bearing from start to end is computed once at
 * construction, and since all fields are final it cannot go stale.
 */
package de.belsanex.navigation.beans;

import java.io.Serializable;

public  class TrackSegment implements Serializable{

    public final TrackPoint start;
    public final TrackPoint  end;
    public final double bearing;

    public TrackSegment(TrackPoint a, TrackPoint b){
        this.start = a;
        this.end = b;
        this.bearing = a.bearingTo(b);
    }



    public String toString()
    {
        return "LocationA: (" +start.toString() + "), LocationB: (" + end.toString() + ")  direction: " + this.bearing ;
    }
}
