/*
 * Starts MockLocationService under Robolectric and checks two things: its locations reach a
 * LocationController listener in the order of the rows of mock/track.csv, and its provider is
 * removed when the service is destroyed. TestProviders maps LocationManager's test-provider calls
 * onto ShadowLocationManager's own provider state, so the service's calls show up in
 * isProviderEnabled, getAllProviders and the listeners. The service works on its own thread, so
 * the test polls with short sleeps rather than waiting for a callback.
 */
package de.belsanex.busguide.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import de.belsanex.busguide.StandInServer;
import de.belsanex.navigation.service.LocationController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * MockLocationService feeds the track's fixes to the "MockLocationProvider" test provider, which
 * the app's LocationController prefers, until the service stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockLocationServiceTest.TestProviders.class)
public class MockLocationServiceTest {

	/**
	 * LocationManager's test providers, which ShadowLocationManager leaves to the framework: each
	 * is a provider of the shadow, and its locations reach that provider's listeners.
	 */
	@Implements(LocationManager.class)
	public static class TestProviders extends ShadowLocationManager {
		/**
		 * A new test provider starts disabled and becomes usable only through
		 * setTestProviderEnabled.
		 */
		@Implementation
		protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
				boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
				boolean supportsBearing, int powerRequirement, int accuracy) {
			setProviderEnabled(provider, false);
		}

		@Implementation
		protected void setTestProviderEnabled(String provider, boolean enabled) {
			setProviderEnabled(provider, enabled);
		}

		/**
		 * simulateLocation hands the location to the listeners registered for that provider.
		 */
		@Implementation
		protected void setTestProviderLocation(String provider, Location location) {
			simulateLocation(provider, location);
		}

		/**
		 * Removal takes the provider out of getAllProviders, which the end of
		 * feedsTheTrackUntilStopped polls.
		 */
		@Implementation
		protected void removeTestProvider(String provider) {
			removeProvider(provider);
		}
	}

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	@Test
	public void feedsTheTrackUntilStopped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		ServiceController<MockLocationService> service = Robolectric.buildService(MockLocationService.class,
				new Intent(context, MockLocationService.class)).create().startCommand(0, 1);
		// the service's worker thread adds and enables the provider
		for (int i = 0; i < 100 && !locationManager.isProviderEnabled("MockLocationProvider"); i++) {
			Thread.sleep(50);
		}

		// Fixes are delivered on the main looper, so the loop drains it between sleeps until three
		// fixes have arrived or about five seconds have passed.
		List<Location> fixes = new ArrayList<>();
		LocationController controller = new LocationController(context);
		controller.setMockLocationProvider("MockLocationProvider");
		controller.addLocationListener(fixes::add, null);
		for (int i = 0; i < 100 && fixes.size() < 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		controller.removeLocationListener();

		assertTrue(fixes.toString(), fixes.size() >= 3);
		// one track point after the other
		List<String> track = Arrays.asList(new String(context.getAssets().open("mock/track.csv").readAllBytes()).split("\n"));
		// The first fix can come from any row, so its formatted position is looked up in the
		// track, and each later fix must match the next row, wrapping at the end through the
		// modulo. For example, with 10 rows and the first fix at row 9, fix 1 must equal row 0.
		// Five decimals and Locale.ROOT keep the text comparable with the file's rows under any
		// locale.
		int first = track.indexOf(String.format(Locale.ROOT, "%.5f,%.5f", fixes.get(0).getLatitude(), fixes.get(0).getLongitude()));
		for (int i = 0; i < fixes.size(); i++) {
			assertEquals("MockLocationProvider", fixes.get(i).getProvider());
			assertEquals(track.get((first + i) % track.size()),
					String.format(Locale.ROOT, "%.5f,%.5f", fixes.get(i).getLatitude(), fixes.get(i).getLongitude()));
		}

		// Destroying the service must remove the provider. Removal happens off the test thread, so
		// getAllProviders is polled for up to about five seconds.
		service.destroy();
		for (int i = 0; i < 100 && locationManager.getAllProviders().contains("MockLocationProvider"); i++) {
			Thread.sleep(50);
		}
		assertFalse(locationManager.getAllProviders().contains("MockLocationProvider"));
	}

	@Test
	public void stopsBeforeItsWorkerHasStarted() {
		// Destroying right after create, before any start command, must not throw.
		Robolectric.buildService(MockLocationService.class).create().destroy();
	}
}
