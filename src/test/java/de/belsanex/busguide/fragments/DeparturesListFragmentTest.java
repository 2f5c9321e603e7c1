/*
 * Follows the "Mehr" tab's departure list as a user would. A station near the TestTrack start
 * leads to its departures, one departure leads to its trip's stops, two backs return to the
 * station list, and a name search finds another station. The waits use BusRadarFragmentTest's
 * helpers, so each is bounded at about ten seconds. A second test parses a Departure from JSON
 * that has only a line name.
 */
package de.belsanex.busguide.fragments;

import static de.belsanex.busguide.fragments.BusRadarFragmentTest.click;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.clickRow;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.openTab;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.screen;
import static de.belsanex.busguide.fragments.BusRadarFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.Gson;

import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.navigation.TestTrack;
import de.belsanex.nimmbus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Departures from the "Mehr" tab: a station nearby or found by name, its departures, a trip's stops.
 */
@RunWith(RobolectricTestRunner.class)
public class DeparturesListFragmentTest {

	@BeforeClass
	public static void pointAtTheStandInServer() {
		StandInServer.url();
	}

	@Test
	public void aStationNearbyOrByNameShowsItsDeparturesAndATripsStops() throws Exception {
		Activity main = openTab(2);
		TestTrack.enableGps(main);
		click(main, R.id.departureListButton);
		TestTrack.walkTo(main, 0, 0);
		// Nearby stations come with their distances, Hauptbahnhof at 0 m listed before Marktplatz
		// at 480 m.
		until(() -> screen(main).contains("Hauptbahnhof\n0 m\nMarktplatz\n480 m\n"));

		clickRow(main, "Marktplatz");
		until(() -> screen(main).startsWith(main.getString(R.string.title_departures) + "\nMarktplatz\nWiesenbach\n") && screen(main).contains(" min\n"));
		// The clicked row's texts, split at line breaks; entries 2 and 3 must come back on the
		// stops screen as " <2> Richtung <3>".
		String[] departure = clickRow(main, " min\n").split("\n");
		until(() -> screen(main).startsWith(main.getString(R.string.title_intermediate_station_for_ride)));
		String stops = screen(main);
		assertTrue(stops, stops.contains(" " + departure[2] + " Richtung " + departure[3] + "\n") && stops.contains("\nWiesenbach, Marktplatz\n"));

		// The first back leaves the stops, the second the departures, which returns to the station
		// list with its search button.
		main.onBackPressed();
		main.onBackPressed();
		until(() -> main.findViewById(R.id.searchButton) != null);
		click(main, R.id.searchButton);
		((EditText) main.findViewById(R.id.editText)).setText("Rathaus");
		until(() -> screen(main).contains("Wiesenbach, Rathaus\n"));
		clickRow(main, "Wiesenbach, Rathaus");
		until(() -> screen(main).startsWith(main.getString(R.string.title_departures) + "\nRathaus\nWiesenbach\n") && screen(main).contains(" min\n"));
	}

	@Test
	public void aDepartureWithALineNameOnlyShowsIt() {
		// With only lineName in the JSON, getFullName returns that name unchanged.
		assertEquals("Bus 146", new Gson().fromJson("{\"lineName\": \"Bus 146\"}", Departure.class).getFullName());
	}
}
