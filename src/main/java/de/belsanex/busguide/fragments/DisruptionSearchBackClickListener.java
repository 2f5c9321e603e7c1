/*
 * Acts as the back control of the disruption search screen, popping that fragment off the back
 * stack on each click.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

/**
 * Pops fragment from the stack on click.
 */
class DisruptionSearchBackClickListener implements View.OnClickListener {

    final DisruptionSearchListFragment fragment;

    DisruptionSearchBackClickListener(DisruptionSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popBackStack();
    }

}
