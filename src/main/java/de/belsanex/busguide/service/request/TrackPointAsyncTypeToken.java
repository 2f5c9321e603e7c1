/*
 * Gson TypeToken subclass that fixes TrackPointRequest for parsing the asynchronous track point
 * response, and keeps its loader.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.TrackPointRequest;

class TrackPointAsyncTypeToken extends TypeToken<TrackPointRequest> {
    final TrackPointLoader loader;

    TrackPointAsyncTypeToken(TrackPointLoader loader) {
        this.loader = loader;
    }
}
