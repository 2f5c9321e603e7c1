/*
 * Gson TypeToken subclass that fixes the generic type List<Disruption> for parsing, and keeps the
 * loader that created it.
 */
package de.belsanex.busguide.service.request;

import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.beans.Disruption;

import java.util.List;

class DisruptionTypeToken extends TypeToken<List<Disruption>> {
    final DisruptionLoader loader;

    DisruptionTypeToken(DisruptionLoader loader) {
        this.loader = loader;
    }
}
