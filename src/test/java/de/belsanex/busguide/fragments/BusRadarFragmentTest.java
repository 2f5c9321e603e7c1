/*
 * Drives the bus radar tab of MainActivity with BusStandIn buses put in range. The class also
 * holds static helpers that the other fragment tests import. until() advances real time and
 * main-looper time together, screen() and screenOf() flatten the texts of a view tree through
 * AppStartTest.collectTexts, openTab() builds MainActivity and clicks a navigation-bar tab, and
 * clickRow() clicks a list row found by its text. BusScanManager's scan results and the server
 * properties belong to the whole process, so each test resets the first and sets the second before
 * it runs.
 */
package de.belsanex.busguide.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.busaccess.api.scanner.service.BusScanManager;
import de.belsanex.busguide.AppHost;
import de.belsanex.busguide.AppStartTest;
import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.service.RouteService;
import de.belsanex.busguide.uis.dialog.SingleDialog;
import de.belsanex.busguide.uis.navbar.NavigationBar;
import de.belsanex.navigation.TestTrack;
import de.belsanex.nimmbus.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bus radar tab as a user works it: buses in range, riding along to an exit stop, stop and
 * boarding requests.
 */
@RunWith(RobolectricTestRunner.class)
public class BusRadarFragmentTest {

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	/**
	 * The scan results are the process's: buses of earlier tests, out of range now, would be listed
	 * until missed four times.
	 */
	@Before
	public void forgetTheBusesOfEarlierTests() {
		// Four empty scan updates: as the doc above says, a bus is listed until missed four times,
		// so after four the list is empty.
		for (int i = 0; i < 4; i++) {
			BusScanManager.getInstance().updateBusList(new HashSet<>());
		}
	}

	/**
	 * Bounded wait: main-looper time (the scanner, the bus and the countdowns post delayed) runs on
	 * no faster than the real time that the bus dates and the other threads (sync, Volley) take.
	 */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds, before the "timed out" failure. Each
		// round sleeps 50 ms of real time, then moves the looper on by the same 50 ms.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 200);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static String screen(Activity activity) {
		StringBuilder texts = new StringBuilder();
		// The checks in these tests match these texts with "\n" between the entries.
		AppStartTest.collectTexts(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	/**
	 * The tests use index 1 for the bus radar and index 2 for the "Mehr" tab.
	 */
	static Activity openTab(int index) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((NavigationBar) main.findViewById(R.id.navBar)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static void click(Activity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the first visible row showing the text and returns the row's texts.
	 */
	static String clickRow(Activity main, String text) {
		// Only the child views the list has laid out are searched. The adapter position is the
		// visible index plus getFirstVisiblePosition, so child 2 with first visible position 5
		// clicks position 7.
		ListView list = main.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			String row = screenOf(list.getChildAt(i));
			if (row.contains(text)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String screenOf(View view) {
		StringBuilder texts = new StringBuilder();
		AppStartTest.collectTexts(view, texts);
		return texts.toString();
	}

	@Test
	public void aWaitDialogStillShownAtAResumeIsClosedLater() {
		// Bluetooth is turned off. The dialog is shown after the tab opens, and the pause/resume
		// cycle sits between show and dismiss: dismiss() after it must still close the dialog
		// shown before it.
		BusStandIn.setUpBluetooth(false);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		((NavigationBar) screen.get().findViewById(R.id.navBar)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SingleDialog.getInstance(screen.get()).show("...");
		Dialog shown = ShadowDialog.getLatestDialog();
		screen.pause().resume();
		SingleDialog.getInstance(screen.get()).dismiss();
		assertFalse(shown.isShowing());
	}

	@Test
	public void showsTheBusInRangeAndRidesAlongToTheChosenExitStop() throws Exception {
		// Puts a bus in range before the tab opens, so the first scan finds it.
		new BusStandIn(7, "1461", null, "1001", 0x3).putInRange();
		Activity main = openTab(1);
		View progress = main.findViewById(R.id.progressBar);
		// The progress bar shows until the first bus is listed and hides once it is.
		assertTrue(progress.isShown());

		// The bus row lists line, destination ("Ziel") and next stop ("Nächster Halt").
		until(() -> screen(main).contains("146\nZiel: Friedhof Nord\nN\u00e4chster Halt: Hauptbahnhof\n"));
		assertFalse(progress.isShown());

		TestTrack.enableGps(main);
		main.findViewById(R.id.startRoute).performClick();
		// Gives the app a GPS fix at the start of TestTrack before it offers the ride's stops.
		TestTrack.walkTo(main, 0, 0);
		until(() -> screen(main).startsWith(main.getString(R.string.title_intermediate_station_for_ride)));
		clickRow(main, "Wiesenbach, Rathaus");
		until(() -> screen(main).startsWith(main.getString(R.string.title_route_details)));
		assertTrue(screen(main).contains("Bus 146 Richtung Friedhof Nord\n"));
		// The ride starts on the bus, so the route details have no walkway leg.
		assertFalse(screen(main).contains(main.getString(R.string.title_walkway)));

		// Robolectric records startService calls without running them, so the bound RouteService
		// gets the recorded intent by hand below.
		RouteService service = AppHost.bindRouteService();
		main.findViewById(R.id.actionButton).performClick();
		Intent started = shadowOf(main).getNextStartedService();
		// bindService records intents too; only the started one carries extras, so those without
		// are skipped.
		while (started.getExtras() == null) {
			started = shadowOf(main).getNextStartedService();
		}
		service.onStartCommand(started, 0, 1);
		// One route whose last station is Rathaus, the exit stop picked above.
		assertEquals(1, service.getRouteInfo().size());
		assertEquals("Rathaus", service.getRouteInfo().get(0).getLastStation().getName());
	}

	@Test
	public void aDisabledAdapterShowsTheBluetoothText() {
		BusStandIn.setUpBluetooth(false);
		Activity main = openTab(1);

		// With the adapter off, the empty view shows the Bluetooth text and the app asks to turn
		// Bluetooth on.
		assertEquals(main.getString(R.string.error_bluetooth_off), ((TextView) main.findViewById(R.id.emptyView)).getText().toString());
		assertTrue(main.findViewById(R.id.emptyView).isShown());
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void stopAndBoardingRequestsReachTheBusThenCountDown() throws Exception {
		// The bus is kept so the test can read the request the app wrote to it.
		BusStandIn bus = new BusStandIn(7, "1461", null, "1001", 0x3).putInRange();
		Activity main = openTab(1);
		View stop = main.findViewById(R.id.button_stop);
		TextView stopTimer = main.findViewById(R.id.timer_stop);
		// The stop button starts disabled and turns on after the countdown in timer_stop ends.
		assertFalse(stop.isEnabled());

		until(() -> stopTimer.getText().toString().endsWith(" s"));
		until(stop::isEnabled);
		stop.performClick();
		// A stop request reaches the bus as 0x01; a boarding request, below, as 0x02.
		until(() -> bus.getWrittenRequest() == 0x01);
		until(() -> main.getString(R.string.text_toast_send_stop_request_success).equals(ShadowToast.getTextOfLatestToast()));
		// After a sent request the countdown runs again, and the button stays disabled until it
		// ends.
		until(() -> stopTimer.getText().toString().endsWith(" s"));
		assertFalse(stop.isEnabled());
		until(stop::isEnabled);

		View boarding = main.findViewById(R.id.button_service);
		// Boarding was not pressed yet, so its button is enabled while the stop button counts
		// down.
		assertTrue(boarding.isEnabled());
		boarding.performClick();
		until(() -> bus.getWrittenRequest() == 0x02);
		until(() -> main.getString(R.string.text_toast_send_boarding_request_success).equals(ShadowToast.getTextOfLatestToast()));
		until(() -> ((TextView) main.findViewById(R.id.timer_service)).getText().toString().endsWith(" s"));
	}
}
