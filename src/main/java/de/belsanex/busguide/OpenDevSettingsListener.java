/*
 * Handles OK in the mock-location dialog: it opens the system developer settings and finishes
 * SplashActivity, reached through the runnable's activity field, so the user restarts the app
 * after changing the setting.
 */
package de.belsanex.busguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenDevSettingsListener implements DialogInterface.OnClickListener {

    final  MockLocationDialogRunnable runnable;

    OpenDevSettingsListener(MockLocationDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // open developer options
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        runnable.activity.startActivity(settingsIntent);
        runnable.activity.finish();
    }
}
