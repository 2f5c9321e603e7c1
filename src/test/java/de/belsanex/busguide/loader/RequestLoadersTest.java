/*
 * Calls each request task once with a Recorder against StandInServer and checks the beans built
 * from the answers. Some steps feed the next one: the station found by name is used for the
 * departure request, and the session and request ids of a route search are used for the request
 * for more routes. Coordinates are compared as doubles with a tolerance of 1e-5.
 */
package de.belsanex.busguide.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.loader.BaseDataLoaderTest.Recorder;
import de.belsanex.busguide.tasks.DepartureLoadTask;
import de.belsanex.busguide.tasks.NamedRoutesTask;
import de.belsanex.busguide.tasks.PartialRouteTask;
import de.belsanex.busguide.tasks.RouteLoadTask;
import de.belsanex.busguide.tasks.RoutesTask;
import de.belsanex.busguide.tasks.StationNameSearchTask;
import de.belsanex.busguide.types.TransportType;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.navigation.beans.TrackPoint;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each request loader once against the stand-in server: its JSON becomes the app's beans.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLoadersTest {

	private Activity activity;

	@Before
	public void setUp() {
		StandInServer.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void stationsByNameAndDepartures() throws Exception {
		Recorder<List<Station>> stations = new Recorder<>();
		// Besides the name fragment, true is passed as the second argument; only the first hit's
		// name is checked.
		new StationNameSearchTask(activity, stations).execute("Markt", true);
		stations.await();
		assertEquals("Marktplatz", stations.result.get(0).getName());

		Recorder<List<Departure>> departures = new Recorder<>();
		new DepartureLoadTask(activity, departures).execute(stations.result.get(0));
		departures.await();
		Departure departure = departures.result.get(0);
		assertNotNull(departure.getDepartureDate());
		assertEquals("Marktplatz", departure.getRoute().getFirstStation().getName());
	}

	@Test
	public void routesAndTheirNextPage() throws Exception {
		Recorder<RoutesRequest> routes = new Recorder<>();
		// The three arguments are the start, the destination and a departure TripDate for the
		// current time.
		new RoutesTask(activity, routes).execute(StandInServer.stop("1001", "Hauptbahnhof", 51.45, 7.01),
				StandInServer.stop("1006", "Friedhof Nord", 51.4645, 7.03),
				TripDateFormatter.createFromCurrentDate(TripDate.Type.Departure));
		routes.await();
		int found = routes.result.getRoutes().size();
		Route first = routes.result.getRoutes().get(0);
		assertEquals("Hauptbahnhof", first.getFirstStation().getName());
		assertEquals("Friedhof Nord", first.getLastStation().getName());
		assertEquals("146", first.getPartialRoutes().get(0).getShortName());

		Recorder<RoutesRequest> later = new Recorder<>();
		// With the session and request ids of the first search and true, the answer must hold more
		// routes than before, and the route at index found must depart after the old first route.
		new NamedRoutesTask(activity, later).execute(routes.result.getSessionID(),
				routes.result.getRequestID(), true);
		later.await();
		assertTrue(later.result.getRoutes().size() > found);
		assertTrue(later.result.getRoutes().get(found).getDepartureDate().after(first.getDepartureDate()));
	}

	@Test
	public void busRideFromItsNextStop() throws Exception {
		// Only the line, destination and next stop are set on the Bus; the ride loaded for it must
		// start at the next stop and end at the destination.
		Bus bus = new Bus();
		bus.setShortLineNumber("146");
		bus.setDestination("Friedhof Nord");
		bus.setNextStop("Rathaus");
		Recorder<Route> ride = new Recorder<>();
		new RouteLoadTask(activity, ride).execute(bus, null);
		ride.await();
		assertEquals("Rathaus", ride.result.getFirstStation().getName());
		assertEquals("Friedhof Nord", ride.result.getLastStation().getName());
	}

	@Test
	public void walkwayTrackIsDecodedIntoWaypoints() throws Exception {
		// A walkway part with two stations; its loaded track must start at the first station's
		// latitude and end at the last station's longitude, within 1e-5.
		PartialRoute walkway = new PartialRoute();
		walkway.setType(TransportType.Walkway.getValue());
		walkway.setStations(Arrays.asList(StandInServer.stop("2001", "Bahnhofstraße", 51.4515, 7.0125),
				StandInServer.stop("1001", "Hauptbahnhof", 51.45, 7.01)));
		Recorder<PartialRoute> track = new Recorder<>();
		new PartialRouteTask(activity, track).execute(walkway);
		track.await();
		List<TrackPoint> points = track.result.getWaypoints();
		assertFalse(points.isEmpty());
		assertEquals(51.4515, points.get(0).getLat(), 1e-5);
		assertEquals(7.01, points.get(points.size() - 1).getLon(), 1e-5);
	}
}
