/*
 * Turns a click on a station row of the expandable list into a station selection on the tab
 * container, passing the fragment's arguments along.
 */
package de.belsanex.busguide.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

/**
 * Listens to clicks of station child list items.
 */
class StationChildClickListener implements ExpandableListView.OnChildClickListener {

    final SelectStationWithExpandFragment fragment;

    StationChildClickListener(SelectStationWithExpandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TabFragmentContainer container = fragment.getTabFragmentContainer();
        if (container != null) {
            // The adapter child at the clicked group and child position is cast to Station, so
            // every child item must be a Station.
            Station station = (Station) fragment.adapter.getChild(groupPosition, childPosition);
            container.selectStation(fragment.getArguments(), station);
        }
        // Returning true marks the click handled even when no container is attached.
        return true;
    }
}
