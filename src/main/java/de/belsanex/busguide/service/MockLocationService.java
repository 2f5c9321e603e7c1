/*
 * Creates and starts a MockLocationProvider on the worker thread for each intent. It shuts the
 * provider down when the service is destroyed or its task is removed.
 */
package de.belsanex.busguide.service;

import android.app.IntentService;
import android.content.Intent;

import de.belsanex.busguide.util.MockLocationProvider;

public class MockLocationService extends IntentService {

    /**
     * Set on the worker thread and read on the main thread; null until onHandleIntent runs.
     */
    private volatile MockLocationProvider locationProvider;

    public MockLocationService() {
        super("MockLocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each intent replaces the reference, so stopMocking shuts down only the latest provider.
        locationProvider = new MockLocationProvider(this);
        locationProvider.start();
    }

    @Override
    public void onDestroy() {
        stopMocking();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopMocking();
        super.onTaskRemoved(rootIntent);
    }

    private void stopMocking() {
        // Still null when no intent has been handled yet.
        if (locationProvider != null) {
            locationProvider.shutdown();
        }
    }
}
