/*
 * Receives a route loaded for the bus radar screen and opens the intermediate station list for its
 * first partial route in the tab container, or shows a notice when there is nothing to show.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.nimmbus.R;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

class RouteResponseCallback implements LoaderCallback<Route> {

    final BusRadarFragment fragment;

    RouteResponseCallback(BusRadarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Route result) {
        // Both the container and the activity are checked before anything is shown; if either is
        // missing, the result is dropped silently.
        TabFragmentContainer container = fragment.getTabFragmentContainer();
        if (container == null) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // A null route means no trip was found; a route whose partial route list is null or empty
        // gets a separate notice, since CollectionUtils.isEmpty covers both cases.
        if (result == null) {
            DialogHelper.displayNoticeDialog(activity, R.string.dialog_find_no_trip);
        } else {
            List<PartialRoute> partialRoutes = result.getPartialRoutes();
            if (CollectionUtils.isEmpty(partialRoutes)) {
                DialogHelper.displayNoticeDialog(activity, R.string.title_no_route_info);
            } else {
                Bundle args = new Bundle();
                // Only the first partial route is passed on, stored as a Serializable under the
                // "DATA" key.
                args.putSerializable("DATA", partialRoutes.get(0));
                container.openFragment(IntermediateStationListForRideFragment.class, args);
            }
        }

    }

    /**
     * A cancelled load leaves the screen unchanged.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String message) {
        DialogHelper.displayErrorDialog(fragment.getActivity(), message);
    }

}
