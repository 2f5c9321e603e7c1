/*
 * Provides the test walkway shared by the service and screen tests. It converts offsets in metres
 * north and east of a fixed start into latitude and longitude with a flat-earth approximation. Its
 * fixes go through the LocationManager shadow, and walkTo idles the main looper so the listeners
 * have handled each fix before it returns.
 */
package de.belsanex.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import de.belsanex.navigation.beans.TrackPoint;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A walkway for the tests: 2000 m north from the start, then a right turn and 150 m east. Fixes are
 * given in metres north and east of the start and go through the LocationManager shadow's GPS.
 */
public final class TestTrack {

    public static final double LAT = 51.45;
    public static final double LON = 7.01;
    /**
     * 6371000 m × π / 180 ≈ 111195 m per degree of latitude.
     */
    private static final double METRES_PER_DEGREE = 6371000 * Math.PI / 180;

    private TestTrack() {
    }

    public static ArrayList<TrackPoint> points() {
        return new ArrayList<>(Arrays.asList(point(0, 0), point(2000, 0), point(2000, 150)));
    }

    /**
     * A degree of longitude shrinks by cos(latitude). At 51.45° that factor is about 0.623, so 150
     * m east is about 150 / 69300 ≈ 0.00216°.
     */
    public static TrackPoint point(double north, double east) {
        return new TrackPoint(LAT + north / METRES_PER_DEGREE,
                LON + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(LAT))));
    }

    /**
     * Each fix has an accuracy of 5 m and the current wall-clock time.
     */
    public static Location fix(double north, double east) {
        TrackPoint p = point(north, east);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(p.getLat());
        location.setLongitude(p.getLon());
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Switches the shadow's GPS provider on. The tests do this before starting the services that
     * listen to it.
     */
    public static void enableGps(Context context) {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Idling runs the location callbacks that were posted to the main looper, so the fix has been
     * handled when this method returns.
     */
    public static void walkTo(Context context, double north, double east) {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(north, east));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
