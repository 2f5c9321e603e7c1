/*
 * Hosts the app's three tabs (connection search, bus radar, info) and opens routes in the
 * connection tab. On create it starts a version check and builds the navigation bar. If it was
 * launched with a geo or google.navigation URI, it parses the address in the background, and
 * DestinationResultListener then calls startNavigationTo, which switches to the connection tab and
 * opens a route list from the current location. Back presses go first to the tab container chosen
 * by MainNavigationTabClickListener, and a pending parse is cancelled when the activity pauses.
 */
package de.belsanex.busguide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.fragments.BusRadarFragment;
import de.belsanex.busguide.fragments.InfoFragment;
import de.belsanex.busguide.fragments.RouteFragment;
import de.belsanex.busguide.fragments.RouteListFragment;
import de.belsanex.busguide.fragments.SearchConnectionFragment;
import de.belsanex.busguide.fragments.basic.OnBackPressListener;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.tasks.GeoDataParseTask;
import de.belsanex.busguide.tasks.ValidationTask;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.uis.navbar.NavigationBar;
import de.belsanex.busguide.uis.navbar.NavigationTab;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends FragmentActivity {

    /**
     * Kept so that startNavigationTo, openRouteFragment and onResume can switch to this tab and
     * reach its fragment container.
     */
    private NavigationTab connectionTab;
    private NavigationTab busRadarTab;
    /**
     * The load returned by the geo-data parse, which onPause cancels; it is null unless a
     * navigation intent was handled.
     */
    private BaseDataLoader pendingNavigation;
    /**
     * Set by MainNavigationTabClickListener to the container of the last clicked tab; it is null
     * until a tab is clicked.
     */
    OnBackPressListener backPressHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // start version check
        new ValidationTask(this, new VersionCheckListener(this)).execute();

        // configure nav and tool bars
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navBar);
        MainNavigationTabClickListener onNavigationTabClickListener = new MainNavigationTabClickListener(this);

        connectionTab = new NavigationTab(this, getString(R.string.title_connection),
            R.drawable.navbar_verbindungen, SearchConnectionFragment.class, onNavigationTabClickListener);
        // Content descriptions give accessibility services a spoken label that includes the tab's
        // position, here 1 of 3.
        connectionTab.setContentDescription("Auswahl " + getString(R.string.title_connection) + " Tabulator 1 von 3");

        navigationBar.addTab(connectionTab);

        busRadarTab = new NavigationTab(this, getString(R.string.title_bus_radar), R.drawable.navbar_busradar,
            BusRadarFragment.class, onNavigationTabClickListener);

        navigationBar.addTab(busRadarTab);
        busRadarTab.setContentDescription("Auswahl " + getString(R.string.title_bus_radar) + " Tabulator 2 von 3");

        NavigationTab infoTab = new NavigationTab(this, getString(R.string.title_bus_more), R.drawable.navbar_more_info,
            InfoFragment.class, onNavigationTabClickListener);
        infoTab.setContentDescription("Auswahl " + getString(R.string.title_bus_more) + " Tabulator 3 von 3");

        navigationBar.addTab(infoTab);

        // Runs after connectionTab exists, because a parse result calls startNavigationTo, which
        // uses it. Coordinates are handed on at once, so the tab's container is attached first.
        getSupportFragmentManager().executePendingTransactions();
        handleNavigationIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        // The chosen tab's container gets the back press first. The default activity handling runs
        // only when there is no handler or the handler returns false.
        if (backPressHandler == null || !backPressHandler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // open route fragment after OPEN_ROUTE event is posted
        Intent intent = getIntent();
        // getIntent returns the launching intent, so while that intent carries OPEN_ROUTE=true,
        // RouteFragment is opened on every resume, not only the first.
        if (null != intent) {
            Bundle extras = intent.getExtras();

            if (null != extras) {
                // getBoolean alone already yields false for a missing key; the containsKey result
                // is also logged.
                boolean containsOpenRoute = extras.containsKey("OPEN_ROUTE");
                boolean openRoute = extras.getBoolean("OPEN_ROUTE");

                Log.d("MainActivity", "containsKey " + containsOpenRoute);
                Log.i("MainActivity", "openRoute " + openRoute);

                // open RouteFragment
                if(containsOpenRoute && openRoute) {
                        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navBar);
                        navigationBar.onClick(connectionTab);
                        connectionTab.getTabFragmentContainer().openFragment(RouteFragment.class);
                }
            }
        }
    }

    /**
     * Switches to the connection tab and opens RouteFragment there with the given arguments; if
     * the tab has no container yet, only the tab switch happens.
     */
    public void openRouteFragment(Bundle data) {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navBar);
        navigationBar.onClick(connectionTab);
        TabFragmentContainer searchConnectionFragmentContainer = connectionTab.getTabFragmentContainer();

        if (searchConnectionFragmentContainer != null) {
            searchConnectionFragmentContainer.openFragment(RouteFragment.class, data);
        }
    }

    /**
     * Returns the bus radar tab to its main fragment; it does nothing while that tab has no
     * container.
     */
    public void resetBusRadarFragment() {
        TabFragmentContainer busRadarFragmentContainer = busRadarTab.getTabFragmentContainer();

        if (busRadarFragmentContainer != null) {
            busRadarFragmentContainer.backToMainFragment();
        }
    }

    /**
     * Only intents with the scheme "google.navigation" or "geo" are handled; a null intent or any
     * other scheme leaves the normal start screen.
     */
    private void handleNavigationIntent(Intent intent) {
        if (null == intent)
            return;

        String scheme = intent.getScheme();
        if (null != scheme && (scheme.equals("google.navigation") || scheme.equals("geo"))) {
            Uri data = intent.getData();

            if (null == data) {
                DialogHelper.displayErrorDialog(this, "No data found for navigation.");
                Crashlytics.logException(new Exception("No data found for navigation." + scheme));
            }
            else {
                // For a URI such as geo:52.5,13.4 the scheme-specific part is "52.5,13.4", and
                // that text is handed to the parse task.
                String address = data.getSchemeSpecificPart();

                // Each failure both shows a dialog and reports an exception, naming the scheme, to
                // Crashlytics.
                if (StringUtils.isEmpty(address)) {
                    DialogHelper.displayErrorDialog(this, "Navigation data format error.");
                    Crashlytics.logException(new Exception("Navigation data format error, scheme: " + scheme));
                }
                else {
                    Log.d("MainActivity", "parseNavigationIntent, scheme: " + scheme + ", data: " + address);
                    GeoDataParseTask geoDataParseTask = new GeoDataParseTask(this, new DestinationResultListener(this));
                    // The parse result arrives at DestinationResultListener; the returned loader
                    // is kept so that onPause can cancel it.
                    pendingNavigation = geoDataParseTask.execute(address);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Cancels the parse started in handleNavigationIntent; the field is not cleared, so later
        // pauses call cancel again.
        if (pendingNavigation != null) {
            pendingNavigation.cancel();
        }

        super.onPause();
    }

    /**
     * Called by DestinationResultListener with a parsed station. It opens RouteListFragment in the
     * connection tab with the current location as start, the given destination and a departure
     * time of now. If the tab has no container, nothing changes, not even the selected tab.
     */
    void startNavigationTo(Station destination) {
        Log.i("MainActivity", "Start navigation to " + destination);
        TabFragmentContainer searchConnectionFragmentContainer = connectionTab.getTabFragmentContainer();

        if (searchConnectionFragmentContainer != null) {
            NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navBar);
            navigationBar.onClick(connectionTab);

            Bundle data = new Bundle();
            // These three keys are the arguments that RouteListFragment receives.
            data.putSerializable("START_STATION", Station.createFromCurrentLocation(this));
            data.putSerializable("DESTINATION_STATION", destination);
            data.putSerializable("TRIP_DATE", TripDateFormatter.createFromCurrentDate(TripDate.Type.Departure));

            searchConnectionFragmentContainer.openFragment(RouteListFragment.class, data);
        }
    }
}
