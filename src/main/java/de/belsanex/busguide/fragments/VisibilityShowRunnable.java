/*
 * Makes the sync listener's progress bar visible when run; view changes must run on the UI thread.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class VisibilityShowRunnable implements Runnable {

    final BusRadarSyncListener target;

    VisibilityShowRunnable(BusRadarSyncListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.progressBar.setVisibility(View.VISIBLE);
    }
}
