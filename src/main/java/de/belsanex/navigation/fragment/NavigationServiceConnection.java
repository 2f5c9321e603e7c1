package de.belsanex.navigation.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.service.NavigationBinder;

import java.util.ArrayList;

/**
 * Connects the fragment to the navigation service. On connect it hands the service the fragment's
 * track points, turns on speech and registers the fragment as listener.
 */
class NavigationServiceConnection implements ServiceConnection {
    final NavigationFragment fragment;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    NavigationServiceConnection(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    // --------------------------------------------------------------------------------------------
    // Implements ServiceConnection
    // --------------------------------------------------------------------------------------------

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder of the bound service hands out the service instance itself
        fragment.navigationService = ((NavigationBinder) service).getService();

        // Fetch fragment arguments
        Bundle args = fragment.getArguments();

        // Track points passed to the fragment
        ArrayList<TrackPoint> trackPoints = args.getParcelableArrayList("TRACK_POINTS");

        // Service mit den Trackpoints laufen lassen
        fragment.navigationService.setTrackPoints(trackPoints);

        // Sprachausgabe einschalten
        fragment.navigationService.setTTSWorking(true);

        // The fragment is registered before notifyDelegate so that the update posted there reaches
        // it.
        fragment.navigationService.setDelegate(fragment);

        // Textausgabe
        fragment.navigationService.notifyDelegate();
    }

    /**
     * Only clears the fragment's reference. Calls on navigationService must check for null from
     * here on.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // The connection with the service has been lost
        fragment.navigationService = null;
    }
}
