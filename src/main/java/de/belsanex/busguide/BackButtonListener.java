/*
 * Routes clicks on the navigation screen's back button to onBackPressed, which asks before ending
 * navigation.
 */
package de.belsanex.busguide;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final WalkwayNavigationActivity activity;

    BackButtonListener(WalkwayNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
