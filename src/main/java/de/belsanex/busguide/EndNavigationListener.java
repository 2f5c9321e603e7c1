/*
 * Handles "yes" in the end-navigation dialog. It stops the navigation fragment if one was created,
 * then closes the activity.
 */
package de.belsanex.busguide;

import android.content.DialogInterface;

class EndNavigationListener implements android.content.DialogInterface.OnClickListener {

    final WalkwayNavigationActivity activity;

    EndNavigationListener(WalkwayNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // navigationFragment stays null when the activity got no usable route, so the stop is
        // skipped.
        if (null != activity.navigationFragment)
            activity.navigationFragment.stopNavigationAndClose();
        activity.finish();
    }
}
