package de.belsanex.busguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.belsanex.bearing.BearingFragment;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.util.MapTabPreferences;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.TestTrack;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.NavigationMapFragment;
import de.belsanex.navigation.service.NavigationService;
import de.belsanex.nimmbus.R;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WalkwayNavigationActivity with a walkway leg: its map and bearing tabs, and rerouting through
 * the stand-in routing server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkwayNavigationActivityTest {

    private Application app;

    @BeforeClass
    public static void pointAtStandInServer() {
        StandInServer.url();
    }

    @Before
    public void navigationServiceForBinding() {
        app = RuntimeEnvironment.getApplication();
        TestTrack.enableGps(app);
        // Robolectric does not bind services by itself; this maps the NavigationService component
        // to the binder of a set-up instance, so the activity's bindService gets a working
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                Robolectric.setupService(NavigationService.class).onBind(null));
    }

    private WalkwayNavigationActivity start() {
        Station destination = new Station();
        TrackPoint end = TestTrack.point(2000, 150);
        destination.setLatitude(end.getLat());
        destination.setLongitude(end.getLon());
        PartialRoute walkway = new PartialRoute();
        walkway.setWaypoints(TestTrack.points());
        walkway.setStations(Collections.singletonList(destination));
        Intent intent = new Intent(app, WalkwayNavigationActivity.class).putExtra("DATA", walkway);
        WalkwayNavigationActivity activity = Robolectric.buildActivity(WalkwayNavigationActivity.class, intent)
                .setup().get();
        // Flushes what setup() posted, so the first fragment is already in the container when the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns whichever fragment sits in R.id.fragmentContainer at the time of the call.
     */
    private static Fragment shown(WalkwayNavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void mapAndBearingTabsSwitchAndTheLastOneIsKept() {
        // Nothing has stored a map tab yet, so the activity opens on the bearing tab.
        WalkwayNavigationActivity activity = start();
        assertTrue(shown(activity) instanceof BearingFragment);

        activity.findViewById(R.id.navigationButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.navigationFragment, shown(activity));

        // A second activity opens on the map tab because the click above stored it as the last
        // tab; switching to bearing stores false, which is checked at the end.
        WalkwayNavigationActivity next = start();
        assertSame(next.navigationFragment, shown(next));
        next.findViewById(R.id.bearingButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(next) instanceof BearingFragment);
        assertEquals(false, MapTabPreferences.isLastTabMapFragment(app));
    }

    @Test
    public void offTheTrackTheMapLoadsANewTrackFromTheRoutingServer() throws InterruptedException {
        // Stores the map tab as the last one, so the navigation fragment and its GoogleMap exist
        // right after start().
        MapTabPreferences.setMapFragmentLastTab(app, true);
        WalkwayNavigationActivity activity = start();
        GoogleMap map = ((NavigationMapFragment) activity.navigationFragment.getChildFragmentManager()
                .findFragmentById(NavigationIds.mapFragment)).getMap();

        // Moves the fix to TestTrack.point(1000, 100), off the walkway, which makes the app ask
        // the routing server for a new track.
        TestTrack.walkTo(app, 1000, 100);
        TrackPoint from = TestTrack.point(1000, 100);
        // Polls for up to ten seconds of real time. The server answers on other threads, and
        // idling the main looper delivers the result to the map.
        long until = SystemClock.uptimeMillis() + 10000;
        List<LatLng> track = null;
        while (SystemClock.uptimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only a first polyline whose point count is not 3 is taken as the server's new track;
            // a 3-point polyline is not accepted.
            if (!map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().size() != 3) {
                track = map.getPolylines().get(0).getPoints();
                break;
            }
            Thread.sleep(20);
        }

        // The new track must start at the fix where the user left the walkway and end at the
        // destination, each within 1e-5 degrees.
        assertEquals(from.getLat(), track.get(0).latitude, 1e-5);
        assertEquals(from.getLon(), track.get(0).longitude, 1e-5);
        assertEquals(TestTrack.point(2000, 150).getLat(), track.get(track.size() - 1).latitude, 1e-5);
        assertEquals(TestTrack.point(2000, 150).getLon(), track.get(track.size() - 1).longitude, 1e-5);
    }
}
