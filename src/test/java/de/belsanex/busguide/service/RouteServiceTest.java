/*
 * Fetches a real two-bus route from StandInServer, puts the app in the background by pausing and
 * stopping the only activity, and then runs RouteService on that route. GPS fixes are fed at the
 * route's stations, and the announcement for each fix is read from the text of the posted
 * notification. The first test clears NotificationHelper's static instance, so the helper it uses
 * is built during this test. The second test checks that RouteService reports a ready TtsService
 * once the speech engine initialises with plain German available.
 */
package de.belsanex.busguide.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.listeners.ServiceInitListener;
import de.belsanex.busguide.loader.BaseDataLoaderTest.Recorder;
import de.belsanex.busguide.service.helper.NotificationHelper;
import de.belsanex.busguide.service.helper.TtsService;
import de.belsanex.busguide.tasks.RoutesTask;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.navigation.TestTrack;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * A route with a transfer, ridden while the app is in the background: the announcements come as
 * the notification's text instead of popups.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteServiceTest {

	/**
	 * The Robolectric application whose LocationManager and NotificationManager shadows fixAt
	 * drives and reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Simulates a GPS fix at the station's coordinates and lets the service react. Returns the
	 * text of the notification with id 1132132, or null when no such notification is posted.
	 */
	private String fixAt(Station station) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(station.getLatitude());
		location.setLongitude(station.getLongitude());
		location.setAccuracy(5f);
		location.setTime(System.currentTimeMillis());
		// Stamps both the wall-clock time and the elapsed-realtime time, so the fix reads as
		// current by either clock.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Advancing the looper clock by one second also runs work that was posted with a delay due
		// within that second, not only the work that is ready now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1132132);
		return shown == null ? null : shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void inTheBackgroundTheDepartureAndTheTransferAreNotified() throws Exception {
		StandInServer.url();
		BusStandIn.setUpBluetooth(true);
		ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
		TestTrack.enableGps(app);
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		Recorder<RoutesRequest> routes = new Recorder<>();
		// Asks for routes between the two stops, departing now. The Recorder receives the result,
		// and await blocks until the result has arrived.
		new RoutesTask(screen.get(), routes).execute(StandInServer.stop("1006", "Friedhof Nord", 51.4645, 7.03),
				StandInServer.stop("1009", "Gewerbegebiet West", 51.454, 7.003),
				TripDateFormatter.createFromCurrentDate(TripDate.Type.Departure));
		routes.await();
		Route route = routes.result.getRoutes().get(0);
		// The activity is stopped before the service starts, so the announcements have to surface
		// in the notification; the final assertion checks that no activity was started instead.
		screen.pause().stop();

		Intent intent = new Intent(app, RouteService.class).putExtra("DATA", route).putExtra("ADD_WALKWAY", false);
		// startCommand delivers the intent with flags 0 and start id 1, as the system would after
		// onCreate.
		RouteService service = Robolectric.buildService(RouteService.class, intent).create().startCommand(0, 1).get();

		// A fix at the route's first station gives the departure announcement. A fix at the first
		// station of the second partial route gives the transfer announcement, and it replaces the
		// earlier notification text.
		assertEquals("Sie sind an der Haltestelle Wiesenbach, Friedhof Nord. Nehmen Sie Bus 146 Richtung Hauptbahnhof "
				+ "bis Wiesenbach, Marktplatz.", fixAt(route.getFirstStation()));
		assertEquals("Steigen Sie an der Haltestelle Wiesenbach, Marktplatz um in Bus 147 Richtung Gewerbegebiet West "
				+ "bis Wiesenbach, Gewerbegebiet West.", fixAt(route.getPartialRoutes().get(1).getFirstStation()));
		assertNull(shadowOf(app).getNextStartedActivity());
		// Ends the route the service is following, so it stops acting on further fixes.
		service.stopRoute();
	}

	@Test
	public void anEngineWithGermanForEveryCountrySpeaks() {
		// Only Locale.GERMAN, a language with no country, is registered as available.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
		// A one-element array lets the anonymous listener hand back the service it receives,
		// because locals captured by inner classes must be effectively final.
		TtsService[] ready = new TtsService[1];
		Robolectric.setupService(RouteService.class).setTextToSpeechStatusListener(new ServiceInitListener() {
			@Override
			public void onInitializationSucceeded(TtsService service) {
				ready[0] = service;
			}

			@Override
			public void onInitializationFailed() {
			}
		});
		// Robolectric never calls the init listener itself, so the test fires onInit with SUCCESS
		// on the TextToSpeech instance that RouteService created while starting up.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		assertNotNull(ready[0]);
	}
}
