package de.belsanex.busguide;

import android.widget.RadioGroup;

import de.belsanex.bearing.BearingFragment;
import de.belsanex.busguide.util.MapTabPreferences;
import de.belsanex.nimmbus.R;

/**
 * Switches the shown fragment when a map tab is selected.
 */
class MapTabListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Both fields are set once in the constructor and only read when a tab is checked.
     */
    final WalkwayNavigationActivity activity;
    final BearingFragment bearingFragment;

    /**
     * Creates a new instance of this class.
     *
     * @param activity        the calling activity
     * @param bearingFragment a fragment for bearing support
     */
    MapTabListener(WalkwayNavigationActivity activity, BearingFragment bearingFragment) {
        this.activity = activity;
        this.bearingFragment = bearingFragment;
    }

    /**
     * Sets/replaces the content fragment and remembers the selected tab.
     *
     * @param group     the radio group of the tabs
     * @param checkedId id of the checked tab button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other checked id leaves both the shown fragment and the stored tab unchanged.
        switch (checkedId) {
            case R.id.navigationButton:
                this.activity.showFragment(this.activity.navigationFragment);
                // true records the navigation tab as the last one; false, on the bearing branch,
                // records the bearing tab.
                MapTabPreferences.setMapFragmentLastTab(activity, true);
                break;
            case R.id.bearingButton:
                this.activity.showFragment(this.bearingFragment);
                MapTabPreferences.setMapFragmentLastTab(activity, false);
                break;
        }
    }
}
