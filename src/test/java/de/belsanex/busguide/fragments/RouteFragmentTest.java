package de.belsanex.busguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.busaccess.api.scanner.service.BusScanManager;
import de.belsanex.busguide.AppHost;
import de.belsanex.busguide.AppStartTest;
import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.WalkwayNavigationActivity;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.service.RouteService;
import de.belsanex.busguide.service.helper.NotificationHelper;
import de.belsanex.busguide.uis.navbar.NavigationBar;
import de.belsanex.busguide.uis.navbar.NavigationTab;
import de.belsanex.busguide.util.TtsPreferences;
import de.belsanex.navigation.TestTrack;
import de.belsanex.nimmbus.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Riding line 146 from Hauptbahnhof to Friedhof Nord, started from the connection tab: the fixes
 * along the line, the stop list, the TTS button, the cancel, the bus requests and the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteFragmentTest {

	/**
	 * Six latitude/longitude pairs along the line: index 0 is Hauptbahnhof, index 1 Marktplatz,
	 * index 5 Friedhof Nord.
	 */
	private static final double[][] STOPS = {{51.45, 7.01}, {51.453, 7.015}, {51.4555, 7.019}, {51.458, 7.023},
			{51.461, 7.027}, {51.4645, 7.03}};

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same bus values each test; kept so the requests the app writes to it can be read.
	 */
	private final BusStandIn bus = new BusStandIn(7, "1461", null, "1001", 0x3);
	private MainActivity main;
	private TabFragmentContainer container;
	private RouteService service;
	private RouteFragment route;
	/**
	 * The DATA extra of every activity the service started, in the order they started.
	 */
	private final List<String> popups = new ArrayList<>();

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	/**
	 * The search as the station pickers leave it, the first connection's details, and "Start".
	 */
	@Before
	public void startTheRoute() throws Exception {
		// the helper keeps the context of its first caller: this test's app, not an earlier one's
		ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
		// a bus of an earlier test lingers there for some scans
		((Set<?>) ReflectionHelpers.getField(BusScanManager.getInstance(), "scanResults")).clear();
		// Makes German available to the shadow engine, so the TTS engine accepts German.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
		TestTrack.enableGps(app);
		bus.putInRange();
		service = AppHost.bindRouteService();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		container = connectionTab(main);
		Bundle search = new Bundle();
		search.putSerializable("START_STATION", StandInServer.stop("1001", "Hauptbahnhof", STOPS[0][0], STOPS[0][1]));
		search.putSerializable("DESTINATION_STATION", StandInServer.stop("1006", "Friedhof Nord", STOPS[5][0], STOPS[5][1]));
		// backToMainFragment with START_STATION and DESTINATION_STATION puts the search in the
		// state the pickers would leave it.
		container.backToMainFragment(search);
		run(100);
		main.findViewById(R.id.searchConnectionButton).performClick();
		run(100);
		// Waits up to 100 × 50 ms for the server's connections to fill the list.
		for (int i = 0; i < 100 && ((RouteListFragment) shown()).getListAdapter().getCount() == 0; i++) {
			run(50);
		}
		// Position 1 is the first connection's row.
		list().performItemClick(null, 1, 0);
		run(100);
		String details = screen();
		assertTrue(details, details.startsWith("Verbindungsdetails\nStart\n")
				&& details.contains("Bus 146 Richtung Friedhof Nord\n"));

		main.findViewById(R.id.actionButton).performClick();
		// bindService records intents too: the started one carries the route
		Intent start;
		// Loops until the started intent, which carries extras.
		do {
			start = shadowOf(app).getNextStartedService();
		} while (start.getExtras() == null);
		// Robolectric does not run started services, so the recorded intent goes to onStartCommand
		// here, with startId 1.
		service.onStartCommand(start, 0, 1);
		run(100);
		// The engine under Robolectric does not initialize by itself. After the onInit call below
		// the app can speak, and spoken() records it.
		route = (RouteFragment) shown();
		// the engine is ready
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The route opens with a walkway from the user's position, 0 m away, to Hauptbahnhof,
		// followed by the bus leg.
		assertTrue(screen().contains("Fußweg\nIhr Standort\nEntfernung: 0 m\nWiesenbach, Hauptbahnhof\n"
				+ "Bus 146 Richtung Friedhof Nord\n"));
	}

	private static TabFragmentContainer connectionTab(MainActivity activity) {
		return ((NavigationTab) ((NavigationBar) activity.findViewById(R.id.navBar)).getChildAt(0)).getTabFragmentContainer();
	}

	/**
	 * Real time for the server's and the emitters' threads, main-looper time for the bus's
	 * advertising, the fixes' minimum interval and the countdowns.
	 */
	private static void run(long millis) throws InterruptedException {
		// Runs in 50 ms rounds and rounds up: run(100) is two rounds, run(120) three.
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private Fragment shown() {
		return container.getChildFragmentManager().findFragmentById(R.id.fragment);
	}

	private ListView list() {
		return (ListView) shown().getView().findViewById(R.id.listView);
	}

	private String screen() {
		StringBuilder texts = new StringBuilder();
		AppStartTest.collectTexts(shown().getView(), texts);
		return texts.toString();
	}

	private List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	/**
	 * A fix from the GPS; the popups RouteService opens are kept in popups.
	 */
	private void fixAt(double latitude, double longitude) throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5f);
		// Sets both clocks to now, so the fix carries current times.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		run(100);
		Intent started;
		// Drains every activity started since the last fix, so popups keeps them in the order the
		// service started them.
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			popups.add(started.getStringExtra("DATA"));
		}
	}

	/**
	 * At the stop, and on the way to the next one.
	 */
	private void rideFrom(int stop) throws Exception {
		fixAt(STOPS[stop][0], STOPS[stop][1]);
		// The midpoint toward the next stop; from stop 2 that is ((51.4555+51.458)/2,
		// (7.019+7.023)/2) = (51.45675, 7.021).
		fixAt((STOPS[stop][0] + STOPS[stop + 1][0]) / 2, (STOPS[stop][1] + STOPS[stop + 1][1]) / 2);
	}

	@Test
	public void ridesToFriedhofNordAnnouncingEachStepWhileTheStopListFollows() throws Exception {
		fixAt(STOPS[0][0], STOPS[0][1]);
		// Repeats the fix at Hauptbahnhof, up to 50 more times, until both the departure and the
		// bus-arrived popups have come.
		for (int i = 0; i < 50 && popups.size() < 2; i++) {
			fixAt(STOPS[0][0], STOPS[0][1]);
		}
		// the stop list of the bus leg
		list().performItemClick(null, 1, 0);
		run(100);
		// Row 1 of the route list, clicked above, is the bus leg; it opens the intermediate stop
		// list.
		assertTrue(shown() instanceof IntermediateStationRouteListFragment);
		// A fix between Hauptbahnhof and Marktplatz, followed by one right at STOPS[2].
		fixAt(51.4515, 7.0125);
		// no fix near Marktplatz: the list marks every stop up to the last one reached
		fixAt(STOPS[2][0], STOPS[2][1]);
		// One arrived flag per stop of the list, in list order.
		List<Boolean> arrived = new ArrayList<>();
		for (Station station : ((IntermediateStationRouteListFragment) shown()).getListAdapter().getData()) {
			arrived.add(station.isArrived());
		}
		// Six stops; the first three are marked, Marktplatz included, although no fix came near
		// it.
		assertEquals(Arrays.asList(true, true, true, false, false, false), arrived);
		main.onBackPressed();
		run(100);
		assertTrue(shown() instanceof RouteFragment);
		// Each call gives a fix at a stop and one halfway to the next, so the service announces
		// each next stop.
		rideFrom(2);
		rideFrom(3);
		rideFrom(4);
		fixAt(STOPS[5][0], STOPS[5][1]);

		String departure = "Sie sind an der Haltestelle Wiesenbach, Hauptbahnhof. Nehmen Sie Bus 146 Richtung Friedhof Nord "
				+ "bis Wiesenbach, Friedhof Nord.";
		String busArrived = "Der Bus der Linie 146 Richtung Friedhof Nord ist da.";
		String destination = "Sie haben Ihr Ziel Wiesenbach, Friedhof Nord erreicht.";
		// Exactly three popups: at the start stop, when the bus arrives and at the destination.
		assertEquals(Arrays.asList(departure, busArrived, destination), popups);
		List<String> spoken = spoken();
		// Speech starts with the two popup texts and the first next-stop announcement, and ends
		// with the exit prompt and the destination text.
		assertEquals(Arrays.asList(departure, busArrived, "Nächste Haltestelle: Wiesenbach, Marktplatz."), spoken.subList(0, 3));
		assertEquals(Arrays.asList("Nächste Haltestelle: Wiesenbach, Friedhof Nord. Bitte steigen Sie dort aus.", destination),
				spoken.subList(spoken.size() - 2, spoken.size()));
		// Reaching the destination ends the route, and the fragment shows its empty image.
		assertFalse(service.hasRoute());
		assertEquals(View.VISIBLE, route.getView().findViewById(R.id.emptyImageView).getVisibility());
	}

	@Test
	public void theTtsButtonMutesAndUnmutesTheGuidance() throws Exception {
		View tts = route.getView().findViewById(R.id.ttsButton);

		// Muted before the first fix: the popup still opens, but nothing is spoken, and the
		// preference and the content description switch.
		tts.performClick();
		fixAt(STOPS[0][0], STOPS[0][1]);
		assertFalse(TtsPreferences.isTTSEnable(app));
		assertEquals(main.getString(R.string.content_description_button_tts_aus), tts.getContentDescription());
		assertEquals(1, popups.size());
		assertEquals(Arrays.asList(), spoken());

		tts.performClick();
		// After unmuting, the fix between the first two stops is spoken again.
		fixAt(51.4515, 7.0125);
		assertTrue(TtsPreferences.isTTSEnable(app));
		assertEquals(Arrays.asList("Nächste Haltestelle: Wiesenbach, Marktplatz."), spoken());
	}

	@Test
	public void cancelAsksThenStopsTheRouteAndReturnsToTheSearch() throws Exception {
		route.getView().findViewById(R.id.cancelButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel asks first; the dialog's message is title_cancel_route.
		assertEquals(main.getString(R.string.title_cancel_route), shadowOf(ask).getMessage().toString());

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);

		// Confirming drops the route and stops the service, and the tab returns to the search.
		assertFalse(service.hasRoute());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(shown() instanceof SearchConnectionFragment);
		// The search keeps both stations of the cancelled route.
		assertEquals("Wiesenbach, Hauptbahnhof", ((TextView) shown().getView().findViewById(R.id.startStationButton)
				.findViewById(R.id.title)).getText().toString());
		assertTrue(screen().contains("Wiesenbach, Friedhof Nord"));
	}

	@Test
	public void stopAndBoardingRequestsReachTheBusAfterTheCountdown() throws Exception {
		View buttons = route.getView().findViewById(R.id.busFunction);
		View stop = buttons.findViewById(R.id.button_stop);
		View boarding = buttons.findViewById(R.id.button_service);
		TextView countdown = (TextView) buttons.findViewById(R.id.timer_stop);
		// The bus buttons stay hidden until the user stands at the stop with the bus in range.
		assertEquals(View.GONE, buttons.getVisibility());

		fixAt(STOPS[0][0], STOPS[0][1]);
		// Waits up to 40 × 50 ms for the buttons, then 1100 ms more, so the countdown is under
		// way.
		for (int i = 0; i < 40 && buttons.getVisibility() != View.VISIBLE; i++) {
			run(50);
		}
		run(1100);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		assertFalse(stop.isEnabled());
		// Between one and four seconds remain; after five more seconds both buttons are enabled.
		assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("[1-4] s"));
		run(5000);
		assertTrue(stop.isEnabled() && boarding.isEnabled());

		stop.performClick();
		run(100);
		// A stop request reaches the bus as 0x01, a boarding request as 0x02, each confirmed by a
		// toast.
		assertEquals(0x01, bus.getWrittenRequest());
		assertEquals(main.getString(R.string.text_toast_send_stop_request_success), ShadowToast.getTextOfLatestToast());
		boarding.performClick();
		run(100);
		assertEquals(0x02, bus.getWrittenRequest());
		assertEquals(main.getString(R.string.text_toast_send_boarding_request_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theNotificationReopensTheRouteOrTheWalkway() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's tap intent carries OPEN_ROUTE; a MainActivity built from it shows the
		// RouteFragment in the connection tab.
		Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertTrue(tap.getBooleanExtra("OPEN_ROUTE", false));
		MainActivity reopened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		run(100);
		container = connectionTab(reopened);
		assertTrue(shown() instanceof RouteFragment);

		// the walkway leg opens the walkway screen, which the user leaves for another app
		container = connectionTab(main);
		// Binds a NavigationService for the walkway screen that the row click below starts.
		AppHost.bindNavigationService();
		fixAt(51.4515, 7.0125);
		// After this fix, clicking row 1 must start WalkwayNavigationActivity; the loop waits up
		// to 100 × 50 ms for it.
		list().performItemClick(null, 1, 0);
		Intent walkway = null;
		for (int i = 0; i < 100 && walkway == null; i++) {
			run(50);
			walkway = shadowOf(app).getNextStartedActivity();
		}
		ActivityController<WalkwayNavigationActivity> screen = Robolectric.buildActivity(WalkwayNavigationActivity.class,
				walkway).setup();
		// Pausing and stopping the walkway screen changes the notification's tap to two intents:
		// MainActivity first, then the walkway screen with the same DATA.
		screen.pause().stop();
		Intent[] taps = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), taps[0].getComponent().getClassName());
		assertEquals(WalkwayNavigationActivity.class.getName(), taps[1].getComponent().getClassName());
		assertEquals(walkway.getSerializableExtra("DATA"), taps[1].getSerializableExtra("DATA"));
	}
}
