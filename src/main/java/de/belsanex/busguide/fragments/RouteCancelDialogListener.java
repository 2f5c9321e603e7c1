/*
 * Exits the current route in the route fragment when its dialog button is clicked; the which
 * argument is ignored.
 */
package de.belsanex.busguide.fragments;

import android.content.DialogInterface;

class RouteCancelDialogListener implements DialogInterface.OnClickListener {

    final RouteFragment fragment;

    RouteCancelDialogListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.exitRoute();
    }

}
