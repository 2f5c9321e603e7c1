/*
 * Gson TypeToken subclass that fixes the parse target Route, and keeps the loader that created it.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.Route;

class RouteTypeToken extends TypeToken<Route> {
    final RouteLoader loader;

    RouteTypeToken(RouteLoader loader) {
        this.loader = loader;
    }
}
