/*
 * Opens the disruption list on the tab container that hosts the info fragment.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.busguide.fragments.basic.TabFragmentContainer;

/**
 * Initiates opening a disruption list screen.
 */
class DisruptionListClickListener implements View.OnClickListener {

    final InfoFragment fragment;

    DisruptionListClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TabFragmentContainer container = fragment.getTabFragmentContainer();
        // The fragment may have no tab container, in which case the click does nothing.
        if (container != null) {
            container.openFragment(DisruptionListFragment.class);
        }
    }

}
