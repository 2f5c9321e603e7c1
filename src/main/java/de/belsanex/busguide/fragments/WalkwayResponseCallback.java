/*
 * Starts walking navigation for a loaded partial route by launching WalkwayNavigationActivity with
 * the route under the "DATA" extra; errors show a dialog and cancellation does nothing.
 */
package de.belsanex.busguide.fragments;

import android.content.Intent;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.WalkwayNavigationActivity;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.loader.LoaderCallback;

class WalkwayResponseCallback implements LoaderCallback<PartialRoute> {

    final RouteFragment fragment;

    WalkwayResponseCallback(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(PartialRoute result) {
        Intent walkingIntent = new Intent(fragment.getActivity(), WalkwayNavigationActivity.class);
        // A null result still starts the activity, but with no route data in the extra.
        walkingIntent.putExtra("DATA", result);
        fragment.startActivity(walkingIntent);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String message) {
        DialogHelper.displayErrorDialog(fragment.getActivity(), message);
    }

}
