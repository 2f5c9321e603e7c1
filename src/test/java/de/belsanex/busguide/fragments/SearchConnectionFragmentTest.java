/*
 * Drives MainActivity's connection search end to end under Robolectric: the station buttons open
 * the picker, its name search fills a list, and the search button loads routes from StandInServer
 * into a ListView whose first and last rows page to earlier and later routes. The static helpers
 * newProcess, idle, click, pickByName and latestDialogMessage are also used by the other fragment
 * tests. Each UI step is followed by idle, so queued main-looper work has run before the next view
 * lookup. Answers that arrive asynchronously are waited for with until.
 */
package de.belsanex.busguide.fragments;

import static de.belsanex.busguide.fragments.BusRadarFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.service.database.StationDatabaseHelper;
import de.belsanex.busguide.uis.RouteInfoView;
import de.belsanex.busguide.uis.navbar.NavigationBar;
import de.belsanex.busguide.uis.navbar.NavigationTab;
import de.belsanex.nimmbus.R;

import java.lang.reflect.Field;
import java.util.Date;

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
 * The connection search from the tab "Verbindungen": stations picked by name, the route list and its
 * paging rows, and the notices for a missing destination and for no connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchConnectionFragmentTest {

	/**
	 * Runs once before any test, so every request the activity makes goes to StandInServer;
	 * SelectStationWithExpandFragmentTest calls this same method.
	 */
	@BeforeClass
	public static void pointAtStandInServer() {
		StandInServer.url();
	}

	/**
	 * What a new process of the app starts without: the StationDatabaseHelper singleton (busguide.db
	 * stays). Robolectric keeps statics from test to test, so the tests here start and end with it.
	 */
	@Before
	@After
	public void freshDatabase() throws Exception {
		newProcess();
	}

	/**
	 * Reads the private static field instance by reflection; when it is set, it closes that helper
	 * and clears the field so the next test finds it null. When the field is already null nothing
	 * happens, so running this both before and after each test does no harm.
	 */
	static void newProcess() throws Exception {
		Field instance = StationDatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((StationDatabaseHelper) instance.get(null)).close();
			instance.set(null, null);
		}
	}


	/**
	 * Runs every task queued on the main looper, so work posted by clicks, fragment transactions
	 * and callbacks has finished before the test looks for views.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the row view from the adapter and passes it with its position to performItemClick, so
	 * the list's item click listener runs as it would for a tap; the row id is given as 0.
	 */
	static void click(ListView listView, int position) {
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, 0);
		idle();
	}

	/** From the search screen: the station button, the picker's search, a name, the first result. */
	static void pickByName(Activity activity, int buttonId, String name) throws InterruptedException {
		activity.findViewById(buttonId).performClick();
		idle();
		activity.findViewById(R.id.searchButton).performClick();
		idle();
		((EditText) activity.findViewById(R.id.editText)).setText(name);
		ListView results = (ListView) activity.findViewById(R.id.listView);
		// The name search answers asynchronously, so this waits for at least one row before it
		// takes the first result.
		until(() -> results.getAdapter().getCount() > 0);
		click(results, 0);
	}

	/**
	 * Returns the text of the latest AlertDialog's message view, or null when no alert dialog has
	 * been shown.
	 */
	static String latestDialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void searchListsConnectionsAndPagesLaterAndEarlier() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		pickByName(activity, R.id.startStationButton, "Hauptbahnhof");
		pickByName(activity, R.id.destinationStationButton, "Rathaus");

		activity.findViewById(R.id.searchConnectionButton).performClick();
		idle();
		ListView routes = (ListView) activity.findViewById(R.id.listView);
		// The adapter is set only once routes arrive. More than two rows means at least one route
		// besides the paging rows at position 0 and at the last position.
		until(() -> routes.getAdapter() != null && routes.getAdapter().getCount() > 2);
		int count = routes.getAdapter().getCount();
		assertTrue(routes.getAdapter().getView(1, null, routes) instanceof RouteInfoView);
		// Rows 1 and count - 2 are the first and last routes, kept so the paging checks have
		// something to compare against.
		Date first = departure(routes, 1), last = departure(routes, count - 2);

		// Clicking the last row loads later routes: the list grows and its new last route departs
		// after the old last one. Clicking row 0 loads earlier routes, seen once row 1 departs
		// before first.
		click(routes, count - 1);
		until(() -> routes.getAdapter().getCount() > count);
		assertTrue(departure(routes, routes.getAdapter().getCount() - 2).after(last));
		click(routes, 0);
		until(() -> departure(routes, 1).before(first));
	}

	private static Date departure(ListView routes, int position) {
		return ((Route) routes.getAdapter().getItem(position)).getDepartureDate();
	}

	@Test
	public void pagingRowsAfterANullFirstResultDoNothing() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		pickByName(activity, R.id.destinationStationButton, "Rathaus");
		// the start is the current location; before a fix, the first load answers null
		activity.findViewById(R.id.searchConnectionButton).performClick();
		idle();
		// Reaches the RouteListFragment through the first tab's container and hands updateRoutes a
		// null result directly. After both paging rows are clicked the list must still hold
		// exactly its two rows, so neither click may add routes.
		TabFragmentContainer tab = ((NavigationTab) ((NavigationBar) activity.findViewById(R.id.navBar)).getChildAt(0)).getTabFragmentContainer();
		((RouteListFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment)).updateRoutes(null, true);
		ListView routes = (ListView) activity.findViewById(R.id.listView);
		click(routes, 0);
		click(routes, 1);
		assertEquals(2, routes.getAdapter().getCount());
	}

	@Test
	public void screensRestoredWithTheActivityKeepTheirContainer() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// recreate destroys the activity and rebuilds it from saved state. Every restored child
		// fragment of each tab must point back to the tab that holds it, and there must be exactly
		// two such children.
		screen.recreate();
		idle();
		int children = 0;
		for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
			for (Fragment child : tab.getChildFragmentManager().getFragments()) {
				assertSame(tab, ((TabFragment) child).getTabFragmentContainer());
				children++;
			}
		}
		assertEquals(2, children);
	}

	@Test
	public void missingDestinationAndNoConnectionAreTold() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// With no destination the dialog is already showing right after the click, with no idle.
		// With a destination that has no connection, the no-route dialog comes later, and the same
		// text must also be shown in the empty view.
		activity.findViewById(R.id.searchConnectionButton).performClick();
		assertEquals(activity.getString(R.string.error_no_destination), latestDialogMessage());

		pickByName(activity, R.id.startStationButton, "Hauptbahnhof");
		pickByName(activity, R.id.destinationStationButton, "Waldsiedlung");
		activity.findViewById(R.id.searchConnectionButton).performClick();
		idle();
		String none = activity.getString(R.string.title_no_route_info);
		until(() -> none.equals(latestDialogMessage()));
		assertEquals(none, ((TextView) activity.findViewById(R.id.emptyView)).getText().toString());
	}
}
