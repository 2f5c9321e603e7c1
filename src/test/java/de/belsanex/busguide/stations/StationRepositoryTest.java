/*
 * Stores stations through StationRepository into the database behind StationDatabaseHelper, then
 * reads them back as sections: favourites first, history second. The first test checks the history
 * order, which is by last use with the newest first, and checks that favourites keep their label.
 * The second test writes a version-1 database by hand. It expects the helper to upgrade it on the
 * next use and keep the old history row. That test resets the helper's static instance before and
 * after, so no helper from another test is reused.
 */
package de.belsanex.busguide.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.StationFavorite;
import de.belsanex.busguide.beans.StationListHolder;
import de.belsanex.busguide.service.database.StationDatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StationRepositoryTest {

	/**
	 * All test stations share the same locality and coordinates; only the id and the name tell
	 * them apart.
	 */
	private static Station station(String id, String name) {
		Station station = new Station();
		station.setId(id);
		station.setName(name);
		station.setLocality("Wiesenbach");
		station.setLatitude(51.453);
		station.setLongitude(7.015);
		return station;
	}

	@Test
	public void favouritesAndHistoryAreSavedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		StationRepository repository = new StationRepository();
		// the last use orders the history, newest first; using a station again moves it up
		repository.useStation(context, station("1002", "Marktplatz"));
		// Moving the clock between uses gives each use a distinct time, so the history order is
		// defined.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		repository.useStation(context, station("1003", "Rathaus"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		repository.useStation(context, station("1002", "Marktplatz"));
		// The current-location station is used too, but it is not expected in the history, which
		// holds only Marktplatz and Rathaus.
		repository.useStation(context, Station.createFromCurrentLocation(context));
		repository.addFavoriteStation(context, station("1003", "Rathaus"), "Zuhause");

		List<List<? extends Station>> sections = new ArrayList<>();
		// The assertions read sections right after this call, so the callback must have run by the
		// time getAllStations returns.
		repository.getAllStations(context, holders -> {
			for (StationListHolder holder : holders) {
				sections.add(holder.getStations());
			}
		});

		StationFavorite favorite = (StationFavorite) sections.get(0).get(0);
		assertEquals(1, sections.get(0).size());
		assertEquals("1003", favorite.getId());
		// A favourite's full name is its label, while a history entry's full name is "locality,
		// name", as in "Wiesenbach, Marktplatz".
		assertEquals("Zuhause", favorite.getFullName());
		List<? extends Station> history = sections.get(1);
		assertEquals(2, history.size());
		assertEquals("Wiesenbach, Marktplatz", history.get(0).getFullName());
		// Rathaus stays in the history, below the Marktplatz entry that was used again, even
		// though it is also a favourite.
		assertEquals("1003", history.get(1).getId());

		// Deleting the favourite through the helper leaves no favourites, which shows the
		// favourite was stored in the database.
		StationDatabaseHelper.getInstance(context).deleteFavoriteStation(favorite);
		assertTrue(StationDatabaseHelper.getInstance(context).getFavoriteStations().isEmpty());
	}

	@Test
	public void anInstallOnTheFirstVersionKeepsItsHistoryThroughTheUpgrade() {
		Context context = RuntimeEnvironment.getApplication();
		// Creates the database file by hand with the version-1 STATION table and a single used
		// station.
		SQLiteDatabase first = context.openOrCreateDatabase("busguide.db", Context.MODE_PRIVATE, null);
		first.execSQL("CREATE TABLE STATION (id INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, FULL_NAME TEXT, NAME TEXT, "
				+ "LOCALITY TEXT, LATTITUDE DOUBLE, LONGITUDE DOUBLE, LAST_USE LONG)");
		first.execSQL("INSERT INTO STATION (UID, NAME, LOCALITY, LAST_USE) VALUES ('1002', 'Marktplatz', 'Wiesenbach', 1)");
		// Version 1 makes the helper treat the file as an older schema when it opens it next.
		first.setVersion(1);
		first.close();
		// the helper keeps the context of its first caller
		ReflectionHelpers.setStaticField(StationDatabaseHelper.class, "instance", null);
		try {
			new StationRepository().useStation(context, station("1003", "Rathaus"));
			List<Station> history = StationDatabaseHelper.getInstance(context).getUsedStations();

			// The new use comes first, and the row kept from version 1 reads back second with the
			// type "stop".
			assertEquals("1003", history.get(0).getId());
			assertEquals("stop", history.get(1).getType());
		} finally {
			// Cleared again, so later tests do not get the helper built on the upgraded file.
			ReflectionHelpers.setStaticField(StationDatabaseHelper.class, "instance", null);
		}
	}
}
