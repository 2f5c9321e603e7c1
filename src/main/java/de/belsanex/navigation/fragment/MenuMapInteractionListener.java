/*
 * Clears the selected state of the menu's location button each time a user gesture on the map is
 * reported through UserInteractionListener.
 */
package de.belsanex.navigation.fragment;

import de.belsanex.navigation.ui.NavigationMenu;

class MenuMapInteractionListener implements UserInteractionListener {
    final NavigationFragment fragment;
    final NavigationMenu menu;

    MenuMapInteractionListener(NavigationFragment fragment, NavigationMenu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public void onUpdateMapAfterUserInteraction() {
        menu.setLocationButtonSelected(false);
    }
}
