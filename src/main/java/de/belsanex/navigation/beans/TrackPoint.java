/*
 * Latitude and longitude point in degrees that can be both parceled and serialized; the fields are
 * private and have no setters. distanceTo gives great-circle meters by the haversine formula on a
 * sphere of radius 6371000 m, and bearingTo gives the initial bearing in degrees.
 */
package de.belsanex.navigation.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrackPoint implements Parcelable, Serializable
{
    private double lat;
    private double lon;

    public TrackPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLon()
    {
        return lon;
    }

    /**
     * The no-arg constructor leaves both coordinates at 0.0.
     */
    public TrackPoint() {
    }

    private static final double EARTH_RADIUS = 6371000;
    public  double distanceTo(TrackPoint p1)
    {
        double dLat = Math.toRadians(p1.getLat() - this.lat);
        double dLng = Math.toRadians(p1.getLon() - this.lon);
        double a = Math.sin(dLat /2.0) * Math.sin(dLat /2.0)
                + Math.cos(Math.toRadians(this.lat)) * Math.cos(Math.toRadians(p1.getLat()))
                * Math.sin(dLng /2.0) * Math.sin(dLng /2.0);
        // c is the central angle in radians; two points one degree of latitude apart give c ≈
        // 0.01745, which is about 111195 m.
        double c = 2* Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return (EARTH_RADIUS * c);
    }

    public double bearingTo(TrackPoint p1)
    {
        double l1 = Math.toRadians(this.lat);
        double l2 = Math.toRadians(p1.getLat());
        double d1 = Math.toRadians(p1.getLon() - this.lon);
        double y = Math.sin(d1) * Math.cos(l2);
        double x = Math.cos(l1)*Math.sin(l2) - Math.sin(l1)*Math.cos(l2)*Math.cos(d1);
        double bearing = Math.toDegrees(Math.atan2(y, x));
        // atan2 yields -180..180; adding 360 and taking the remainder maps this to 0..360, so -90
        // (due west) becomes 270.
        return (bearing + 360) % 360;
    }

    public String toString()
    {
        return String.valueOf(lat) + "," + String.valueOf(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeDouble(lat);
        out.writeDouble(lon);
    }

    public static final Parcelable.Creator<TrackPoint> CREATOR = new TrackPointCreator();

    /**
     * Reads the two doubles in the same order that writeToParcel writes them.
     */
    TrackPoint(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
    }
}
