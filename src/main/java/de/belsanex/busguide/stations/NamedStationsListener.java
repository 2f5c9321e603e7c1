/*
 * Wraps a Volley listener for name-search results: sorts the received stations in place by
 * descending match quality, then hands the same list to the delegate.
 */
package de.belsanex.busguide.stations;

import com.android.volley.Response;

import de.belsanex.busguide.beans.Station;

import java.util.List;

class NamedStationsListener implements Response.Listener<List<Station>> {

    final StationRepository repository;

    final Response.Listener delegate;

    NamedStationsListener(StationRepository repository, Response.Listener delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }


    @Override
    public void onResponse(List<Station> stations) {
        // The list must be non-null and modifiable.
        StationRepository.sortByMatchQuality(stations);
        delegate.onResponse(stations);
    }
}
