/*
 * Exercises the station picker that opens from the start and destination buttons: favourites
 * ("Meine Ziele") and history ("Verlauf") in an expandable list, the name search, nearby stations
 * once a GPS fix arrives, and the current-location choice. It uses SearchConnectionFragmentTest's
 * helpers and clears the StationDatabaseHelper singleton around each test, so only busguide.db can
 * carry favourites and history across the restart. groups and names turn the picker groups and
 * list rows into strings, so a whole screen is compared with one assertion.
 */
package de.belsanex.busguide.fragments;

import static de.belsanex.busguide.fragments.BusRadarFragmentTest.until;
import static de.belsanex.busguide.fragments.SearchConnectionFragmentTest.click;
import static de.belsanex.busguide.fragments.SearchConnectionFragmentTest.idle;
import static de.belsanex.busguide.fragments.SearchConnectionFragmentTest.newProcess;
import static de.belsanex.busguide.fragments.SearchConnectionFragmentTest.pickByName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.adapters.StationExpandableAdapter;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.StationListHolder;
import de.belsanex.busguide.uis.button.StationSelectionButton;
import de.belsanex.navigation.TestTrack;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The station picker of the tab "Verbindungen": favourites and history, the name search, nearby
 * stations after a GPS fix, the current location; adding and deleting favourites and history
 * entries, kept in busguide.db over a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectStationWithExpandFragmentTest {

	@BeforeClass
	public static void pointAtStandInServer() {
		SearchConnectionFragmentTest.pointAtStandInServer();
	}

	@Before
	@After
	public void freshDatabase() throws Exception {
		newProcess();
	}

	/**
	 * The Station held by the start button, read back to see which pick took effect.
	 */
	private static Station start(Activity activity) {
		return ((StationSelectionButton) activity.findViewById(R.id.startStationButton)).getVRRStation();
	}

	/** The picker's groups as "title: name name". */
	private static List<String> groups(Activity activity) {
		// Each group becomes its holder's name and a colon, followed by each child's full name
		// after a space, so an empty group reads "Verlauf:".
		StationExpandableAdapter adapter = (StationExpandableAdapter)
				((ExpandableListView) activity.findViewById(R.id.expandableListView)).getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			StringBuilder group = new StringBuilder(((StationListHolder) adapter.getGroup(g)).getName()).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				group.append(' ').append(((Station) adapter.getChild(g, c)).getFullName());
			}
			groups.add(group.toString());
		}
		return groups;
	}

	/**
	 * Joins each row's title and distance text; trim drops the trailing space when the distance is
	 * empty, as it is for name search results.
	 */
	private static List<String> names(ListView listView) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			names.add((((TextView) row.findViewById(R.id.title)).getText() + " "
					+ ((TextView) row.findViewById(R.id.distance)).getText()).trim());
		}
		return names;
	}

	@Test
	public void pickerOffersHistoryNameSearchNearbyAndCurrentLocation() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Picking a destination by name puts it into the history, which the start picker then
		// lists as its only history entry.
		pickByName(activity, R.id.destinationStationButton, "Marktplatz");

		activity.findViewById(R.id.startStationButton).performClick();
		idle();
		assertEquals(List.of("Meine Ziele:", "Verlauf: Wiesenbach, Marktplatz"), groups(activity));
		ExpandableListView picker = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		// Item clicks on an expandable list take flat positions, so the packed position of group
		// 1, child 0 is converted first. The history station then becomes the start.
		int historyRow = picker.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		picker.performItemClick(picker.getAdapter().getView(historyRow, null, picker), historyRow, 0);
		idle();
		assertEquals("1002", start(activity).getId());

		activity.findViewById(R.id.startStationButton).performClick();
		idle();
		activity.findViewById(R.id.searchButton).performClick();
		idle();
		((EditText) activity.findViewById(R.id.editText)).setText("bahnhof");
		ListView found = (ListView) activity.findViewById(R.id.listView);
		until(() -> found.getAdapter().getCount() > 1);
		// Only matching stations are listed, with no distance text; the cancel button leaves the
		// search without choosing.
		assertEquals(List.of("Wiesenbach, Bahnhofstraße", "Wiesenbach, Hauptbahnhof"), names(found));
		activity.findViewById(R.id.topBarCancelButton).performClick();
		idle();

		// infoButton leads to the nearby list. After TestTrack enables GPS and reports a fix at
		// 0,0, the rows carry distances from that fix, nearest first (0 m, 480 m, 658 m).
		activity.findViewById(R.id.infoButton).performClick();
		idle();
		TestTrack.enableGps(activity);
		TestTrack.walkTo(activity, 0, 0);
		ListView nearby = (ListView) activity.findViewById(R.id.listView);
		until(() -> nearby.getAdapter().getCount() > 0);
		assertEquals(List.of("Hauptbahnhof 0 m", "Marktplatz 480 m", "Gewerbegebiet West 658 m"), names(nearby).subList(0, 3));
		click(nearby, 2);
		assertEquals("1009", start(activity).getId());

		activity.findViewById(R.id.startStationButton).performClick();
		idle();
		// Choosing the current location marks the start station as such and changes the start
		// button's content description.
		activity.findViewById(R.id.currentLocationButton).performClick();
		idle();
		assertTrue(start(activity).isCurrentLocation());
		assertEquals("Aktueller Standort Start w\u00e4hlen", activity.findViewById(R.id.startStationButton).getContentDescription());

		// With the start at the current location, the first route must begin with a walkway part.
		activity.findViewById(R.id.searchConnectionButton).performClick();
		idle();
		ListView routes = (ListView) activity.findViewById(R.id.listView);
		until(() -> routes.getAdapter() != null && routes.getAdapter().getCount() > 2);
		Route first = (Route) routes.getAdapter().getItem(1);
		assertTrue(first.getPartialRoutes().get(0).isWalkway());
	}

	@Test
	public void favouriteAndHistoryAreSavedKeptOverARestartAndDeleted() throws Exception {
		// The add button in group 0's header starts adding a favourite: a name search, then a
		// dialog asking for its label. After saving and going back, "Arbeit" is under favourites
		// and the history is still empty.
		ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = run.get();
		idle();
		activity.findViewById(R.id.destinationStationButton).performClick();
		idle();
		ExpandableListView picker = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		picker.getExpandableListAdapter().getGroupView(0, true, null, picker).findViewById(R.id.addStation).performClick();
		idle();
		activity.findViewById(R.id.searchButton).performClick();
		idle();
		((EditText) activity.findViewById(R.id.editText)).setText("Rathaus");
		ListView found = (ListView) activity.findViewById(R.id.listView);
		until(() -> found.getAdapter().getCount() > 0);
		click(found, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit_name)).setText("Arbeit");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		activity.onBackPressed();
		idle();
		assertEquals(List.of("Meine Ziele: Arbeit", "Verlauf:"), groups(activity));
		picker = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		// Choosing the favourite sets the destination, which is how Rathaus reaches the history
		// checked after the restart.
		int favoriteRow = picker.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		picker.performItemClick(picker.getAdapter().getView(favoriteRow, null, picker), favoriteRow, 0);
		idle();

		// Tearing the activity down and clearing the singleton acts like a new process, so the
		// entries seen afterwards must have been read back from busguide.db.
		run.pause().stop().destroy();
		newProcess();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		activity.findViewById(R.id.destinationStationButton).performClick();
		idle();
		assertEquals(List.of("Meine Ziele: Arbeit", "Verlauf: Wiesenbach, Rathaus"), groups(activity));

		// After actionButton, the delete control of the first child in each group is clicked, and
		// both groups must end up empty.
		activity.findViewById(R.id.actionButton).performClick();
		picker = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		picker.getExpandableListAdapter().getChildView(0, 0, false, null, picker).findViewById(R.id.station_delete).performClick();
		picker.getExpandableListAdapter().getChildView(1, 0, true, null, picker).findViewById(R.id.station_delete).performClick();
		idle();
		assertEquals(List.of("Meine Ziele:", "Verlauf:"), groups(activity));
	}
}
