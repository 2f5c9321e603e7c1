/*
 * Receives the result of the version check started in MainActivity.onCreate; a false result opens
 * PopupDialogActivity with the version error text. Errors and cancellation are ignored, so the app
 * keeps running.
 */
package de.belsanex.busguide;

import android.content.Intent;

import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.nimmbus.R;

class VersionCheckListener implements LoaderCallback<Boolean> {

    final MainActivity activity;

    VersionCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Boolean result) {
        if (!result) {
            Intent intent = new Intent(activity, PopupDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // PopupDialogActivity reads this DATA extra as its title.
            intent.putExtra("DATA", activity.getString(R.string.error_version_error));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String message) {
        // NOP
    }

    @Override
    public void onCancel() {
        // NOP
    }
}
