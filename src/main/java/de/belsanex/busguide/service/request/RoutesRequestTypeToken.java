/*
 * Gson TypeToken subclass for RoutesRequest, used for route suggestions, and keeps the RouteLoader
 * that created it.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.RoutesRequest;

class RoutesRequestTypeToken extends TypeToken<RoutesRequest> {
    final RouteLoader loader;

    RoutesRequestTypeToken(RouteLoader loader) {
        this.loader = loader;
    }
}
