/*
 * Starts the detail fragment's route, first asking for confirmation when the bound route service
 * already holds a route.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.api.ui.dialog.AlertDialogBuilder;
import de.belsanex.nimmbus.R;

class RouteSaveClickListener implements View.OnClickListener {

    final RouteDetailFragment fragment;

    RouteSaveClickListener(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a bound service there is nothing to overwrite, so the route starts directly;
        // when a route exists, Yes starts it through RouteOverwriteDialogListener and No passes no
        // listener, so nothing is started.
        if (fragment.routeService != null && fragment.routeService.hasRoute()) {
            new AlertDialogBuilder(fragment.getActivity())
                    .setTitle(R.string.dialog_title_notice)
                    .setMessage(R.string.title_route_exist)
                    .setCancelable(true)
                    .setPositiveButton(R.string.button_ja, new RouteOverwriteDialogListener(this))
                    .setNegativeButton(R.string.button_nein, null)
                    .show();
        } else {
            fragment.startRoute(fragment.route);
        }
    }

}
