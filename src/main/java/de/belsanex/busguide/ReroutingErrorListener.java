/*
 * Shows the message of a failed track-point request as a notice dialog over the walkway navigation
 * activity held by ReroutingProvider.
 */
package de.belsanex.busguide;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.belsanex.api.util.DialogHelper;

class ReroutingErrorListener implements Response.ErrorListener {

    final ReroutingProvider reroutingProvider;

    ReroutingErrorListener(ReroutingProvider reroutingProvider) {
        this.reroutingProvider = reroutingProvider;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.displayNoticeDialog(reroutingProvider.activity, error.getMessage());
    }
}
