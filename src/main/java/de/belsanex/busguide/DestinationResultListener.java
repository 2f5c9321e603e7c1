/*
 * Receives the station parsed from a navigation intent. It either starts a route search in
 * MainActivity or tells the user that no route information was found.
 */
package de.belsanex.busguide;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.nimmbus.R;

class DestinationResultListener implements LoaderCallback<Station> {

    final MainActivity activity;

    DestinationResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Station destination) {
        // A null station means the parse gave no destination, so a notice dialog is shown instead
        // of navigation.
        if (null != destination) {
            activity.startNavigationTo(destination);
        }
        else {
            DialogHelper.displayNoticeDialog(activity, R.string.title_no_route_info);
        }
    }

    @Override
    public void onError(String message) {
        DialogHelper.displayErrorDialog(activity, message);
    }

    /**
     * Nothing is shown here; MainActivity cancels the pending load in onPause.
     */
    @Override
    public void onCancel() {
        // NOP
    }
}
