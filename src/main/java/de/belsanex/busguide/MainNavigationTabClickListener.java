/*
 * Makes the container of each clicked tab MainActivity's back-press handler, so the back key is
 * offered first to the tab the user chose last.
 */
package de.belsanex.busguide;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.uis.navbar.NavigationTabClickListener;

class MainNavigationTabClickListener implements NavigationTabClickListener {

    final MainActivity activity;

    MainNavigationTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigationTabClicked(TabFragmentContainer tabFragmentContainer) {
        // Overwrites any previous handler, so only the latest tab receives back presses.
        activity.backPressHandler = tabFragmentContainer;
    }
}
