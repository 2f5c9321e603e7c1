package de.belsanex.busguide.service.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.AppConstants;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.service.gson.GsonRequest;

import java.util.List;

/**
 * Handles station requests and the station list response (gson pojo).
 *
 */
public class StationLoader {

    /**
     * One token serves both lookups, since both parse the same List<Station> response. It is built
     * once per loader in the initializer below.
     */
    private final TypeToken stationListType;

    {
        stationListType = new StationListTypeToken(this);
    }

    /**
     * Load stations near the coordinate.
     *
     * @param latitude      the latitude coordinate
     * @param longitude     the longitude coordinate
     * @param distance      the fence around the coordinate
     * @param listener      the success listener from volley
     * @param errorListener the error listener from volley
     */
    public Request loadStationListNearLocation(double latitude, double longitude, int distance,
                                               Response.Listener<List<Station>> listener,
                                               Response.ErrorListener errorListener) {
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/stations").buildUpon()
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude))
                .appendQueryParameter("distance", String.valueOf(distance))
                .build();

        GsonRequest<List<Station>> request = new GsonRequest<List<Station>>(uri.toString(),
                stationListType, listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Load stations by name.
     *
     * @param name            the name of the station
     * @param loadOnlyStation search only for stations, on false also for streets
     * @param listener        the success listener from volley
     * @param errorListener   the error listener from volley
     */
    public Request loadStationListWithName(String name, boolean
                                                   loadOnlyStation, Response.Listener<List<Station>>
                                                   listener, Response.ErrorListener errorListener) {
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/stations").buildUpon()
                .appendQueryParameter("name", String.valueOf(name))
                .appendQueryParameter((loadOnlyStation) ? "onlyStations" : "showStreets", String.valueOf(true))
                .build();

        GsonRequest<List<Station>> request = new GsonRequest<List<Station>>(uri.toString(),
                stationListType, listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
