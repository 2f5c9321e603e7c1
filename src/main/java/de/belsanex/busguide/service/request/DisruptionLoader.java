/*
 * Requests the disruption list from the infos endpoint and queues a GsonRequest that parses the
 * body into a List of Disruption for the caller's listener.
 */
package de.belsanex.busguide.service.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import de.belsanex.busguide.AppConstants;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.beans.Disruption;
import de.belsanex.busguide.service.gson.GsonRequest;

import java.util.List;

/**
 * Handles the disruption request and the disruption response (gson pojo).
 *
 */
public class DisruptionLoader {

    public Request loadDisruptions(Response.Listener<List<Disruption>> listener,
                                   Response.ErrorListener errorListener) {
        // No query parameters are added, so buildUpon().build() yields the same URL as the parsed
        // string.
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/infos").buildUpon().build();

        GsonRequest<List<Disruption>> request = new GsonRequest<List<Disruption>>(uri.toString(),
                new DisruptionTypeToken(this), listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
