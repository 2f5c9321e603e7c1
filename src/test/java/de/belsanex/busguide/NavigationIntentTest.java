/*
 * Opens MainActivity with navigation intents and checks the route list it builds. An encoded
 * address goes to a shadowed geocoder, and the route ends at a station of that name. ll
 * coordinates take precedence over q, and intents without a usable place show an alert. Geocoding
 * goes through AddressGeocoder, which records the name it was asked for and answers by a fixed
 * rule.
 */
package de.belsanex.busguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.belsanex.busguide.beans.Route;
import de.belsanex.navigation.TestTrack;
import de.belsanex.nimmbus.R;

import java.util.Collections;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * geo: and google.navigation: intents to MainActivity: the route list from the current location to
 * the place the intent names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NavigationIntentTest.AddressGeocoder.class)
public class NavigationIntentTest {

	/**
	 * The geocoder: on SDK 35 the blocking getFromLocationName the app calls goes through this
	 * form, which ShadowGeocoder leaves to the framework. Every name but "Nirgendwo" gives
	 * "Bahnhofstraße, Wiesenbach".
	 */
	@Implements(Geocoder.class)
	public static class AddressGeocoder {
		/**
		 * The last name passed in. It is static, so a test can read it after the activity has run.
		 */
		static String asked;

		@Implementation
		protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
				double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
			asked = name;
			if (name.equals("Nirgendwo")) {
				// An empty list, not null, for the one name that has no address.
				listener.onGeocode(Collections.emptyList());
				return;
			}
			Address address = new Address(Locale.GERMANY);
			// The address line equals the decoded query of the first test's intent.
			address.setAddressLine(0, "Bahnhofstra\u00dfe, Wiesenbach");
			listener.onGeocode(Collections.singletonList(address));
		}
	}

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	/**
	 * With a GPS fix at the Hauptbahnhof, opens MainActivity with the intent and returns the first
	 * route listed.
	 */
	private static Route firstRouteFor(String uri) throws InterruptedException {
		// GPS is switched on and a fix set before the activity starts, so the route can begin at
		// the current location.
		TestTrack.enableGps(RuntimeEnvironment.getApplication());
		TestTrack.walkTo(RuntimeEnvironment.getApplication(), 0, 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
		ListAdapter routes = null;
		// Repeats while the list view or its adapter is missing, or the adapter holds two entries
		// or fewer. The view is looked up on each pass because it may appear later.
		for (int i = 0; i < 100 && (routes == null || routes.getCount() <= 2); i++) {
			AppStartTest.settle(50);
			ListView list = (ListView) activity.findViewById(R.id.listView);
			routes = list == null ? null : list.getAdapter();
		}
		// At least three entries are required; the entry at position 1 is returned and position 0
		// is skipped.
		assertTrue("no routes", routes != null && routes.getCount() > 2);
		return (Route) routes.getItem(1);
	}

	@Test
	public void anAddressIsGeocodedAndMatchedToAStation() throws Exception {
		// The q value is percent-encoded, and the geocoder must receive it decoded.
		Route route = firstRouteFor("google.navigation:q=Bahnhofstra%C3%9Fe%2C%20Wiesenbach");

		assertEquals("Bahnhofstra\u00dfe, Wiesenbach", AddressGeocoder.asked);
		assertEquals("Bahnhofstra\u00dfe", route.getLastStation().getName());
		// The route must start at the GPS fix's latitude.
		assertEquals(TestTrack.LAT, route.getFirstStation().getLatitude(), 1e-6);
	}

	@Test
	public void coordinatesComeBeforeTheAddress() throws Exception {
		// With both q and ll present, the route must end at ll's coordinates, not at a geocoded
		// Rathaus.
		Route route = firstRouteFor("geo:q=Rathaus&ll=51.4712,7.0388");

		assertEquals(51.4712, route.getLastStation().getLatitude(), 1e-6);
		assertEquals(7.0388, route.getLastStation().getLongitude(), 1e-6);
	}

	@Test
	public void anIntentWithoutPlaceShowsNoData() {
		// The intent has no q and no ll, only a zoom. The alert is checked right after setup,
		// without settling.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("geo:z=10"))).setup().get();

		assertEquals(activity.getString(R.string.error_no_data),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aPlaceTheGeocoderCannotFindShowsNoRoute() {
		// The geocoder returns an empty list for this name, which must lead to the no-route
		// message.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("geo:q=Nirgendwo"))).setup().get();

		assertEquals(activity.getString(R.string.title_no_route_info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
