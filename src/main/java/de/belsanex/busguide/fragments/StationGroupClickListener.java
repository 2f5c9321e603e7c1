/*
 * Consumes every group header click so the station groups cannot be collapsed or expanded by
 * tapping.
 */
package de.belsanex.busguide.fragments;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Listens to clicks of station group list items.
 */
class StationGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SelectStationWithExpandFragment fragment;

    StationGroupClickListener(SelectStationWithExpandFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true tells ExpandableListView the click is handled, so its default expand and
     * collapse toggle is skipped.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // disable collapsing
        return true;
    }
}
