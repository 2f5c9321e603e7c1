/*
 * Shows a dialog asking the user to enable mock locations; SplashActivity posts it with
 * runOnUiThread when mock locations are off.
 */
package de.belsanex.busguide;

import de.belsanex.api.ui.dialog.AlertDialogBuilder;
import de.belsanex.nimmbus.R;

class MockLocationDialogRunnable implements Runnable {

    final SplashActivity activity;

    MockLocationDialogRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog cannot be cancelled, so OK is the only way to close it, and OK opens
        // developer settings and finishes the splash.
        new AlertDialogBuilder(activity)
                 .setTitle(R.string.dialog_title_notice)
                 .setMessage("Please enable mock location in developer settings and restart the app.")
                 .setCancelable(false)
                 .setPositiveButton(android.R.string.ok, new OpenDevSettingsListener( this))
                 .show();
    }
}
