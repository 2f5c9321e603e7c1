package de.belsanex.busguide.service.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import de.belsanex.busguide.AppConstants;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.beans.TrackPointRequest;
import de.belsanex.busguide.service.gson.GsonRequest;
import de.belsanex.navigation.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Handles the trackpoint request and the trackpoint response (gson pojo).
 *
 */
public class TrackPointLoader {

    /**
     * Load trackpoints and wait for it until an error occurs or the response arrives.
     *
     * @param fromlat       the geo latitude of the start station
     * @param fromlon       the geo longitude of the start station
     * @param tolat         the geo latitude of the destination station
     * @param tolon         the geo longitude of the destination station
     * @param errorListener the volley error listener
     * @return a list of {@link TrackPoint}
     */
    public List<TrackPoint> getTrackPoints(double fromlat, double fromlon, double tolat, double tolon,
                                           Response.ErrorListener errorListener) {
        // Blocks the calling thread until the future completes. Volley delivers results on the
        // main thread, so calling this there waits on itself; use loadTrackPoints instead.
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/a2b_encoded").buildUpon()
                .appendQueryParameter("from_lat", String.valueOf(fromlat))
                .appendQueryParameter("from_lon", String.valueOf(fromlon))
                .appendQueryParameter("to_lat", String.valueOf(tolat))
                .appendQueryParameter("to_lon", String.valueOf(tolon))
                .build();

        // The future acts as both success and error listener, so get() returns the response or
        // throws on a Volley error.
        RequestFuture<TrackPointRequest> future = RequestFuture.newFuture();

        GsonRequest<TrackPointRequest> request = new GsonRequest<TrackPointRequest>(uri.toString(),
                new TrackPointRequestTypeToken(this), future, future);

        AppController.getInstance().addToRequestQueue(request);

        // Starts empty, so any failure returns an empty list rather than null.
        List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
        try {
            TrackPointRequest trackPointRequest = future.get(30000L, TimeUnit.MILLISECONDS);
            // initTrackPoints must run before getTrackPoints reads the list; the async path keeps
            // the same order.
            trackPointRequest.initTrackPoints();
            trackPoints = trackPointRequest.getTrackPoints();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            errorListener.onErrorResponse(new VolleyError(cause.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            errorListener.onErrorResponse(new VolleyError(e));
        } catch (Exception e) {
            e.printStackTrace();
            errorListener.onErrorResponse(new VolleyError(e));
        }

        return trackPoints;
    }

    /**
     * Asynchronous track point loading.
     *
     * @param fromlat       the geo latitude of the start station
     * @param fromlon       the geo longitude of the start station
     * @param tolat         the geo latitude of the destination station
     * @param tolon         the geo longitude of the destination station
     * @param listener      the success listener from volley
     * @param errorListener the error listener from volley
     */
    public Request loadTrackPoints(double fromlat, double fromlon, double tolat, double tolon,
                                   Response.Listener<List<TrackPoint>> listener, Response.ErrorListener
                                           errorListener) {
        // Non-blocking version of getTrackPoints. TrackPointListener turns the parsed response
        // into a track point list before the caller's listener sees it.
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/a2b_encoded").buildUpon()
                .appendQueryParameter("from_lat", String.valueOf(fromlat))
                .appendQueryParameter("from_lon", String.valueOf(fromlon))
                .appendQueryParameter("to_lat", String.valueOf(tolat))
                .appendQueryParameter("to_lon", String.valueOf(tolon))
                .build();

        GsonRequest<TrackPointRequest> request = new GsonRequest<TrackPointRequest>(uri.toString(),
                new TrackPointAsyncTypeToken(this), new TrackPointListener(this, listener), errorListener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
