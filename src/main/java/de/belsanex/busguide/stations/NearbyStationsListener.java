/*
 * Sits between a nearby-stations response and the caller's listener, reordering the list in place
 * by descending match quality before forwarding it.
 */
package de.belsanex.busguide.stations;

import com.android.volley.Response;

import de.belsanex.busguide.beans.Station;

import java.util.List;

class NearbyStationsListener implements Response.Listener<List<Station>> {

    final StationRepository repository;

    final Response.Listener delegate;

    NearbyStationsListener(StationRepository repository, Response.Listener delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }


    @Override
    public void onResponse(List<Station> stations) {
        // Sorting changes the received list, so it must be modifiable; a null list throws here.
        StationRepository.sortByMatchQuality(stations);
        delegate.onResponse(stations);
    }
}
