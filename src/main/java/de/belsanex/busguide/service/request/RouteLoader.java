/*
 * Builds URLs for three route queries and queues one GsonRequest for each call: a single ride for
 * a scanned Bus, route suggestions between two stations, and paging through earlier suggestion
 * results. The TypeToken subclass decides whether the body is parsed as a Route or a
 * RoutesRequest. For suggestions, buildRoutesUrl sends each station as coordinates, as locality
 * and name, or as an id. It adds a date only when the trip is not for now.
 */
package de.belsanex.busguide.service.request;

import android.annotation.SuppressLint;
import android.location.Location;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import de.belsanex.busguide.AppConstants;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.service.gson.GsonRequest;
import de.belsanex.busguide.types.LocationType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles route and route suggestion requests and their responses (gson pojos).
 *
 */
public class RouteLoader {

    /**
     * Sends the bus's destination and line number, with its next stop as originName. The device
     * location is optional and adds latitude and longitude only when it is non-null.
     */
    public Request loadRoute(Bus bus, Location location, Response.Listener<Route> listener,
                             Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(AppConstants.SERVER_URL + "/v2/busride").buildUpon()
                .appendQueryParameter("destinationName", bus.getDestination())
                .appendQueryParameter("shortLineNumber", bus.getShortLineNumber());

        if (location != null) {
            builder.appendQueryParameter("latitude", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("longitude", String.valueOf(location.getLongitude()));
        }
        // originName is appended after the optional coordinates, so the query order is
        // destinationName, shortLineNumber, then latitude and longitude if present, then
        // originName.
        Uri uri = builder.appendQueryParameter("originName", bus.getNextStop())
                .build();

        GsonRequest<Route> request = new GsonRequest<Route>(uri.toString(),
                new RouteTypeToken(this), listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Load route suggestions for a start and destination station.
     *
     * @param from          the start station
     * @param to            the destination station
     * @param date          the date of the route
     * @param listener      the success listener from volley
     * @param errorListener the error listener from volley
     */
    public Request loadRoutesRequest(Station from, Station to, TripDate date,
                                     Response.Listener<RoutesRequest>
                                             listener, Response.ErrorListener errorListener) {
        // The whole query is assembled in buildRoutesUrl. This method only pairs the URL with a
        // RoutesRequest token and queues it.
        String url = buildRoutesUrl(from, to, date);
        GsonRequest<RoutesRequest> request = new GsonRequest<RoutesRequest>(url,
                new RoutesRequestTypeToken(this), listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Load next or previous routes for a routesRequest.
     *
     * @param sessionId     the sessionId of the origin routesRequest
     * @param requestId     the requestId of the origin routesRequest
     * @param nextRequest   flag whether it should load the next or previous routes
     * @param listener      the success listener from volley
     * @param errorListener the error listener from volley
     */
    public Request loadRoutesRequest(String sessionId, String requestId, boolean
                                             nextRequest, Response.Listener<RoutesRequest>
                                             listener, Response.ErrorListener errorListener) {
        // Paging reuses the session and request ids of an earlier RoutesRequest. nextRequest true
        // sends command=tripNext, and false sends tripPrev.
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/routesCommand").buildUpon()
                .appendQueryParameter("sessionID", sessionId)
                .appendQueryParameter("requestID", requestId)
                .appendQueryParameter("command", (nextRequest) ? "tripNext" : "tripPrev")
                .build();

        GsonRequest<RoutesRequest> request = new GsonRequest<RoutesRequest>(uri.toString(),
                new RoutesCommandTypeToken(this), listener, errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }

    private String buildRoutesUrl(Station from, Station to, TripDate date) {
        Uri.Builder builder = Uri.parse(AppConstants.SERVER_URL + "/v2/routes").buildUpon();
        // Boolean.valueOf(true).toString() is the literal "true", so every suggestion request asks
        // for walkways.
        builder.appendQueryParameter("showWalkway", Boolean.valueOf(true).toString());

        // StringUtils.isNotEmpty treats null and "" alike, so a station without a type omits
        // originType. The same check covers destinationType below.
        if (StringUtils.isNotEmpty(from.getType())) {
            builder.appendQueryParameter("originType", from.getType());
        }

        if (StringUtils.isNotEmpty(to.getType())) {
            builder.appendQueryParameter("destinationType", to.getType());
        }

        // The current location or a Coordinate-typed station is sent as coordinates, and a Stop is
        // sent by locality and name. Any other type, including none, falls back to the station id.
        // The destination block below makes the same three-way choice.
        if (from.isCurrentLocation() || LocationType.Coordinate.getValue().equals(from.getType())) {
            builder.appendQueryParameter("originCoordinates", formatCoordinates(from));
        } else {
            if (LocationType.Stop.getValue().equals(from.getType())) {
                builder.appendQueryParameter("originLocaltiy", from.getLocality())
                        .appendQueryParameter("originName", from.getName());
            } else {
                builder.appendQueryParameter("originID", from.getId());
            }
        }

        if (to.isCurrentLocation() || LocationType.Coordinate.getValue().equals(to.getType())) {
            builder.appendQueryParameter("destinationCoordinates",
                    formatCoordinates(to));
        } else {
            if (LocationType.Stop.getValue().equals(to.getType())) {
                builder.appendQueryParameter("destinationLocaltiy", to.getLocality())
                        .appendQueryParameter("destinationName", to.getName());
            } else {
                builder.appendQueryParameter("destinationID", to.getId());
            }
        }

        // dateType is always sent, while the explicit date is added only when date.isNow() is
        // false.
        builder.appendQueryParameter("dateType", date.getType().getValue());

        if (!date.isNow()) {
            builder.appendQueryParameter("date", formatDate(date.getDateTime().toDate()));
        }
        // Uri.Builder.toString() builds the Uri and returns its string form, so the result has the
        // same shape as uri.toString() in the other methods.
        return builder.toString();
    }

    /**
     * Longitude comes before latitude, and Locale.ENGLISH keeps '.' as the decimal separator. %f
     * prints six decimals, so longitude 7.1 and latitude 50.7 give
     * "7.100000:50.700000:WGS84[DD.DDDDD]".
     */
    private String formatCoordinates(Station station) {
        return String.format(Locale.ENGLISH, "%f:%f:WGS84[DD.DDDDD]", station.getLongitude(), station
                .getLatitude());
    }

    /**
     * A new SimpleDateFormat is made per call, so this class, which is not thread-safe, is never
     * shared between threads. It formats in the device's default time zone and writes no offset,
     * so a local 14:05 ends in "T14:05:00".
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(date);
    }
}
