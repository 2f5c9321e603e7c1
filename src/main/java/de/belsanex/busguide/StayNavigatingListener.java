/*
 * Handles "no" in the end-navigation dialog by doing nothing, so the dialog closes and navigation
 * goes on.
 */
package de.belsanex.busguide;

import android.content.DialogInterface;

class StayNavigatingListener implements android.content.DialogInterface.OnClickListener {

    final WalkwayNavigationActivity activity;

    StayNavigatingListener(WalkwayNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
