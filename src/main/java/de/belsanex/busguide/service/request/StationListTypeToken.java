/*
 * Gson TypeToken subclass that fixes List<Station> for parsing. StationLoader creates one instance
 * and shares it across both of its queries.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.Station;

import java.util.List;

class StationListTypeToken extends TypeToken<List<Station>> {
    final StationLoader loader;

    StationListTypeToken(StationLoader loader) {
        this.loader = loader;
    }
}
