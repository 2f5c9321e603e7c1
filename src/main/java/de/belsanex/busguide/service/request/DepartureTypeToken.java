/*
 * Gson TypeToken subclass that fixes the generic type List<Departure> for parsing, and keeps the
 * loader that created it.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.Departure;

import java.util.List;

class DepartureTypeToken extends TypeToken<List<Departure>> {
    final DepartureLoader loader;

    DepartureTypeToken(DepartureLoader loader) {
        this.loader = loader;
    }
}
