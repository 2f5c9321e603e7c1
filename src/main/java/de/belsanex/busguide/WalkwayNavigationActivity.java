/*
 * Runs walking navigation for a PartialRoute passed in the DATA extra. Its waypoints feed a
 * NavigationFragment that reroutes through ReroutingProvider, while a BearingFragment points at
 * the route's last station, and a segmented control switches between the two. On stop the route is
 * handed to NotificationHelper, and on destroy that is cleared with null. Back presses, from the
 * key or the on-screen button, ask before ending navigation.
 */
package de.belsanex.busguide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import de.belsanex.api.ui.radiogroup.SegmentedGroup;
import de.belsanex.bearing.BearingFragment;
import de.belsanex.bearing.config.BearingConfig;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.service.helper.NotificationHelper;
import de.belsanex.busguide.util.MapTabPreferences;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.NavigationFragment;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;

public class WalkwayNavigationActivity extends FragmentActivity {

	/**
	 * Package-visible for EndNavigationListener; it stays null when onCreate returns before
	 * startNavigation.
	 */
	NavigationFragment navigationFragment;
	private PartialRoute partialRoute;

	@SuppressLint("LongLogTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walkway_navigation);

        Intent intent = getIntent();
        // Each early return leaves the layout shown without navigation, the back button without a
        // listener and navigationFragment null.
        if (null == intent)
            return;

        Bundle bundle = intent.getExtras();

        if (null == bundle)
            return;

        if (!bundle.containsKey("DATA"))
            return;

		partialRoute = (PartialRoute) bundle.getSerializable("DATA");

		if (null == partialRoute)
			return;

        findViewById(R.id.backButton).setOnClickListener(new BackButtonListener(this));

        Log.i("WalkwayNavigationActivity", "Start navigation for partialRoute " + partialRoute);

        ArrayList<TrackPoint> list = partialRoute.getWaypoints();
        double latitude = partialRoute.getLastStationLatitude();
        double longitude = partialRoute.getLastStationLongitude();

        startNavigation(list, latitude, longitude);
	}

	@Override
	protected void onStop() {
		// partialRoute can still be null here if onCreate returned early.
		NotificationHelper.getInstance(this).addWalkwayNavigation(partialRoute);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// onDestroy follows onStop, so this null replaces the route handed over in onStop.
		NotificationHelper.getInstance(this).addWalkwayNavigation(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is never called, so the back key neither pops fragments nor finishes the activity;
		// only the dialog's yes button ends it.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(R.string.dialog_title_end_navigation).setPositiveButton(R.string.dialog_button_yes,
				new EndNavigationListener(this)).setNegativeButton(R.string.dialog_button_no, new StayNavigatingListener(this));

		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	final void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainer, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void startNavigation(ArrayList<TrackPoint> trackpoints, double destinationLat, double destinationLong) {

		// setup navigation fragment
		navigationFragment = NavigationFragment.newInstance(trackpoints, new ReroutingProvider(this,
			destinationLat, destinationLong));

		// setup bearing fragment
		BearingConfig config = new BearingConfig(destinationLat, destinationLong);
		// Both fragments aim at the same destination, the last station of the partial route.
		BearingFragment bearingFragment = BearingFragment.newInstance(config);

		// setup tab controller
		SegmentedGroup segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
		// The listener is set before the initial check, so that selection is made with
		// MapTabListener in place.
		segmentedControl.setOnCheckedChangeListener(new MapTabListener(this, bearingFragment));

		int defaultTab = R.id.bearingButton;

		// The bearing view opens by default, and the map view only when MapTabPreferences records
		// it as the last tab.
		if (MapTabPreferences.isLastTabMapFragment(this)) {
			defaultTab = R.id.navigationButton;
		}

		segmentedControl.check(defaultTab);
	}
}
