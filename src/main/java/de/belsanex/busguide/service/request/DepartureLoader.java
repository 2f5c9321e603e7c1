/*
 * Builds a departures query for one station and queues a GsonRequest that parses the JSON body
 * into a List of Departure for the caller's listener. The request is returned so the caller can
 * keep or cancel it.
 */
package de.belsanex.busguide.service.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import de.belsanex.busguide.AppConstants;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.service.gson.GsonRequest;

import java.util.List;

/**
 * Handles the departure request and the departure response (gson pojo).
 *
 */
public class DepartureLoader {

    public Request loadDepartures(Station station, Response.Listener<List<Departure>> listener,
                                  Response.ErrorListener errorListener) {
        // Only the station id is sent. appendQueryParameter percent-encodes it, so an id
        // containing ':' or '&' still reaches the server as one value.
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/departures").buildUpon()
                .appendQueryParameter("stationID", station.getId())
                .build();

        GsonRequest<List<Departure>> request = new GsonRequest<List<Departure>>(uri.toString(),
                new DepartureTypeToken(this), listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
