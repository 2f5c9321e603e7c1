package de.belsanex.navigation.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.belsanex.navigation.util.NavigationSettings;

/**
 * Button that toggles whether the position indicator is placed
 * in the center of the map.
 */
class CenterOnMapClickListener implements View.OnClickListener {
    final NavigationFragment fragment;

    CenterOnMapClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    // --------------------------------------------------------------------------------------------
    // Implements View.OnClickListener
    // --------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        FragmentActivity context = fragment.getActivity();
        // Flips the stored setting. The setting, not the button's selected state, decides whether
        // the map is centered.
        boolean centerOnMap = !NavigationSettings.getCenterOnMap(context);
        NavigationSettings.setCenterOnMap(context, centerOnMap);
        // A null view only skips the button highlight; the setting still flips.
        if (v != null) {
            v.setSelected(centerOnMap);
        }
        // Turning centering off leaves the current bearing unchanged.
        if (centerOnMap) {
            // Die Karte nach Norden ausrichten (Himmelsrichtung 0)
            fragment.mapFragment.setBearing(0.0f);
        }
    }
}
