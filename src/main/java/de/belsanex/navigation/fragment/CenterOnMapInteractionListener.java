/*
 * Reacts to a user gesture on the map by switching off the stored center-on-map setting. Only if
 * the setting had been on, it then passes the event on to the map fragment's own update listener,
 * so that listener hears of it once until the setting is turned on again.
 */
package de.belsanex.navigation.fragment;

import de.belsanex.navigation.util.NavigationSettings;

class CenterOnMapInteractionListener implements UserInteractionListener {
    final NavigationMapFragment fragment;

    CenterOnMapInteractionListener(NavigationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateMapAfterUserInteraction() {
        if (NavigationSettings.getCenterOnMap(fragment.getActivity())) {
            NavigationSettings.setCenterOnMap(fragment.getActivity(), false);
            if (fragment.updateListener != null) {
                fragment.updateListener.onUpdateMapAfterUserInteraction();
            }
        }
    }
}
