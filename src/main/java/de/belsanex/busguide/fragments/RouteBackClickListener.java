/*
 * Click handler that forwards every click, whatever view it came from, to its RouteFragment's
 * cancel confirmation.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

class RouteBackClickListener implements View.OnClickListener {

    final RouteFragment fragment;

    RouteBackClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click only asks the fragment to confirm cancelling the route.
        fragment.confirmCancelRoute();
    }

}
