/*
 * Gson TypeToken subclass that fixes TrackPointRequest for the blocking, future-based load, and
 * keeps its loader.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.TrackPointRequest;

class TrackPointRequestTypeToken extends TypeToken<TrackPointRequest> {
    final TrackPointLoader loader;

    TrackPointRequestTypeToken(TrackPointLoader loader) {
        this.loader = loader;
    }
}
