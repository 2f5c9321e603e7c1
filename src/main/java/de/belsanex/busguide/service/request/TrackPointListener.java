/*
 * Adapts the asynchronous track point response: it turns the parsed TrackPointRequest into its
 * list of track points before passing it on.
 */
package de.belsanex.busguide.service.request;

import com.android.volley.Response;

import de.belsanex.busguide.beans.TrackPointRequest;

class TrackPointListener implements Response.Listener<TrackPointRequest> {
    final TrackPointLoader loader;
    final Response.Listener listener;

    TrackPointListener(TrackPointLoader loader, Response.Listener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(TrackPointRequest trackPointRequest) {
        // initTrackPoints runs before getTrackPoints, the same order the blocking loader method
        // uses. The wrapped listener receives only the list, never the TrackPointRequest itself.
        trackPointRequest.initTrackPoints();
        listener.onResponse(trackPointRequest.getTrackPoints());
    }
}
