package de.belsanex.busguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.nimmbus.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part only. The stand-in server answers, a bus is in range, the launcher's
 * SplashActivity hands over to MainActivity, and the visible texts of its screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	@After
	public void answerAgain() {
		// Restores error code 0, so a test run after anOutdatedAppIsToldByPopup gets normal
		// answers.
		StandInServer.server().setServerInfoErrorCode(0);
	}

	/**
	 * Starts the launcher activity and waits (real time: the splash is a thread) for the activity it
	 * starts.
	 */
	static Intent startFromLauncher() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// Up to 100 polls 50 ms apart, about 5 s of real time. Sleeping rather than idling the
		// looper gives the splash thread time to run.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash started nothing", next);
		return next;
	}

	/**
	 * Lets the main looper run for a while, so answers of the server and the bus get delivered.
	 */
	public static void settle(long millis) throws InterruptedException {
		// Works in 50 ms steps, rounding up: settle(120) sleeps and idles three times, and
		// settle(0) does nothing.
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void collectTexts(View view, StringBuilder texts) {
		// isShown is false when the view or any ancestor is hidden, so hidden subtrees add
		// nothing.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		// Depth first in child order, so texts follow the layout's order, one per line.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	@Test
	public void startsFromTheSplashToTheThreeTabs() throws Exception {
		new BusStandIn(7, "1461", null, "1001", 0x3).putInRange();
		AppHost.bindRouteService();

		Intent next = startFromLauncher();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle(1000);

		StringBuilder screen = new StringBuilder();
		collectTexts(main.getWindow().getDecorView(), screen);
		// Printed for reading the screen; the assertion only needs the three tab labels in a row.
		System.out.println("=== " + main.getTitle() + " ===\n" + screen);
		assertTrue(screen.toString().contains("Verbindungen\nBusradar\nMehr\n"));
		// MainActivity must not go on to start another activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void anOutdatedAppIsToldByPopup() throws Exception {
		StandInServer.server().setServerInfoErrorCode(3000);

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent popup = null;
		// Polls up to 100 times, and each settle(50) idles the main looper once after 50 ms.
		for (int i = 0; i < 100 && popup == null; i++) {
			settle(50);
			popup = shadowOf(main).getNextStartedActivity();
		}

		assertNotNull("no popup", popup);
		Activity dialog = Robolectric.buildActivity(PopupDialogActivity.class, popup).setup().get();
		// The popup's title must be the version error string.
		assertEquals(main.getString(R.string.error_version_error),
				((TextView) dialog.findViewById(R.id.title)).getText().toString());
	}
}
