/*
 * Confirms overwriting an existing route: on click it starts the route of the detail fragment
 * reached through the parent save listener.
 */
package de.belsanex.busguide.fragments;

import android.content.DialogInterface;

class RouteOverwriteDialogListener implements DialogInterface.OnClickListener {

    final RouteSaveClickListener parentListener;

    RouteOverwriteDialogListener(RouteSaveClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentListener.fragment.startRoute(parentListener.fragment.route);
    }

}
