/*
 * Covers how RouteService measures walkway legs. The first test makes a Robolectric-built
 * NavigationService answer RouteService's bindService, starts a walkway on TestTrack's track, and
 * walks three fixes. It expects straight-line distances at the BusRouteListener until the end is
 * reached, and expects the service to be unbound afterwards. The second test starts a route of
 * three chained legs and checks that a fix's distance on the middle leg's route info is measured
 * to that leg's last station.
 */
package de.belsanex.busguide.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.listeners.BusRouteListener;
import de.belsanex.navigation.TestTrack;
import de.belsanex.navigation.service.NavigationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A running trip's walkway leg: RouteService starts and binds NavigationService with the leg's
 * track and passes the straight distance to the walkway's end on, until the end is reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteServiceWalkwayTest {

    @Test
    public void walkwayDistanceReachesTheRouteListenerUntilTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        TestTrack.enableGps(app);
        ServiceController<NavigationService> navigation = Robolectric.buildService(NavigationService.class).create();
        // Registers the navigation service's binder for its component name, so any bindService
        // from RouteService connects to this exact instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                navigation.get().onBind(null));
        RouteService routeService = Robolectric.setupService(RouteService.class);
        final List<Integer> distances = new ArrayList<>();
        // Only onWalkwayLocationChanged records anything; the other callbacks are left empty on
        // purpose for this check.
        routeService.setOnRouteInfoChangeListener(new BusRouteListener() {
            @Override
            public void onWalkwayLocationChanged(int distance) {
                distances.add(distance);
            }

            @Override
            public void onRouteInfoChanged(List<PartialRoute> partialRoutes) {
            }

            @Override
            public void onBusArrived(Bus bus) {
            }

            @Override
            public void onBusLeaved() {
            }

            @Override
            public void onDestination() {
            }
        });
        PartialRoute walkway = new PartialRoute();
        walkway.setWaypoints(TestTrack.points());

        // The leg is handed over and flagged as started before the navigation service receives its
        // start command.
        routeService.onWalkwayStarted(walkway);
        routeService.setWalkwayStarted(true);
        // RouteService started NavigationService with an intent. Robolectric does not run started
        // services by itself, so the test takes that intent from the shadow and delivers it to the
        // built service.
        navigation.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Runs the bind connection and any other work posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // From 1000 m north, the straight distance to the end at 2000 N, 150 E is √(1000² + 150²)
        // ≈ 1011 m. From 125.5 m east it is 24.5 m, cut to 24. The last fix, 10 m from the end,
        // adds no value, and after it the service is expected to be unbound.
        TestTrack.walkTo(app, 1000, 0);
        TestTrack.walkTo(app, 2000, 125.5);
        TestTrack.walkTo(app, 2000, 140);

        assertEquals(Arrays.asList(1011, 24), distances);
        assertFalse(routeService.bound);
    }

    /**
     * Builds a PartialRoute of the given type. Its stations come from stops read as latitude and
     * longitude pairs, and each is named "type/index", where the index steps by two. An odd number
     * of values throws at stops[i + 1].
     */
    private static PartialRoute leg(int type, double... stops) {
        List<Station> stations = new ArrayList<>();
        for (int i = 0; i < stops.length; i += 2) {
            Station station = new Station();
            station.setName(type + "/" + i);
            station.setLatitude(stops[i]);
            station.setLongitude(stops[i + 1]);
            stations.add(station);
        }
        PartialRoute leg = new PartialRoute();
        leg.setType(type);
        leg.setStations(stations);
        return leg;
    }

    @Test
    public void aWalkwayBetweenTwoLegsMeasuresToItsOwnEnd() {
        Route route = new Route();
        // Each leg starts where the previous one ends; the middle leg runs from 51.46, 7.02 to
        // 51.461, 7.021.
        route.setPartialRoutes(new ArrayList<>(Arrays.asList(leg(3, 51.45, 7.01, 51.46, 7.02),
                leg(100, 51.46, 7.02, 51.461, 7.021), leg(4, 51.461, 7.021, 51.47, 7.03))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteService.class)
                .putExtra("DATA", route).putExtra("ADD_WALKWAY", false);
        RouteService service = Robolectric.buildService(RouteService.class, intent).create().startCommand(0, 1).get();
        // The fix lies east of all three legs, so no leg's stations are near it.
        Location fix = new Location("gps");
        fix.setLatitude(51.455);
        fix.setLongitude(7.05);

        service.onLocationChanged(fix);

        float[] toEnd = new float[1];
        // The expected value is the distance to the middle leg's last station, not to the route's
        // final station at 51.47, 7.03. It is cast to int the same way before comparing.
        Location.distanceBetween(51.455, 7.05, 51.461, 7.021, toEnd);
        assertEquals((int) toEnd[0], service.getRouteInfo().get(1).getDistance());
        service.stopRoute();
    }
}
