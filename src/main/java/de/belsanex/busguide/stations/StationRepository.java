package de.belsanex.busguide.stations;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.StationListHolder;
import de.belsanex.busguide.service.database.StationDatabaseHelper;
import de.belsanex.busguide.service.request.DepartureLoader;
import de.belsanex.busguide.service.request.StationLoader;
import de.belsanex.busguide.types.LocationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StationRepository {

    /**
     * Sorts the list in place, so the caller's list is reordered.
     */
    static void sortByMatchQuality(List<Station> stations) {
        Collections.sort(stations, new MatchQualityComparator());
    }

    /**
     * Performs a request in order to load a station list. The result is sorted by matchQuality in descending order.
     *
     * @param text               the name of a stations
     * @param onStationsReceived callback with the result set
     * @return the request
     */
    public Request loadStationListWithName(String text, boolean loadOnlyStation, Response.Listener<List<Station>> onStationsReceived, Response.ErrorListener onResponseError) {
        // The wrapping listener sorts the results before they reach the caller.
        return new StationLoader().loadStationListWithName(text, loadOnlyStation, new NamedStationsListener(this, onStationsReceived), onResponseError);
    }

    /**
     * Performs a request in order to load a station list. The result is sorted by matchQuality in descending order.
     *
     * @param location           the search center.
     * @param onStationsReceived callback with the result set
     * @return the request
     */
    public Request loadStationListNearLocation(Location location, Response.Listener<List<Station>> onStationsReceived, Response.ErrorListener onResponseError) {
        // The location must be non-null; only its latitude and longitude are sent.
        return new StationLoader().loadStationListNearLocation(
                location.getLatitude(),
                location.getLongitude(),
                2000,
                new NearbyStationsListener(this, onStationsReceived),
                onResponseError);
    }

    /**
     * Passes the used stations to the listener; errors are passed to the error listener.
     *
     * @return always null
     */
    public Request getUsedStations(Context context, Response.Listener<List<Station>> onStationsReceived, Response.ErrorListener onResponseError) {
        // Runs synchronously: one of the two callbacks is called before this method returns.
        try {
            List<Station> lastUsed = StationDatabaseHelper.getInstance(context).getUsedStations();
            onStationsReceived.onResponse(lastUsed);
        } catch (Throwable th) {
            th.printStackTrace();
            // Any Throwable, including errors, is wrapped and handed to the error listener.
            onResponseError.onErrorResponse(new VolleyError(th));
        }

        // There is never a request to return, because no network call is made.
        return null;
    }

    /**
     * Builds two sections in a fixed order, favorites first and then history; the callback runs
     * synchronously.
     */
    public void getAllStations(Context context, Response.Listener<List<StationListHolder>> onStationsReceived) {
        List<StationListHolder> stationListHolders = new ArrayList<>();
        StationDatabaseHelper db = StationDatabaseHelper.getInstance(context);
        // Only the favorites section gets an add button; section titles are fixed literals, not
        // string resources.
        stationListHolders.add(new StationListHolder("Meine Ziele", db.getFavoriteStations(), true));
        stationListHolders.add(new StationListHolder("Verlauf", db.getUsedStations(), false));

        onStationsReceived.onResponse(stationListHolders);
    }

    public void useStation(Context context, Station station) {
        // Current-location placeholders are never stored, and a null station is ignored.
        if (station != null && !station.isCurrentLocation()) {
            StationDatabaseHelper.getInstance(context).addStation(station);
        }
    }

    public void addFavoriteStation(Context context, Station station, String userFriendlyName) {
        StationDatabaseHelper.getInstance(context).insertFavoriteStation(station, userFriendlyName);
    }

    /**
     * Loads departures for this station. If the station is a POI, no departures are loaded.
     *
     * @return the request, null for a POI
     */
    public Request loadDepartures(Station station, Response.Listener<List<Departure>> onDeparturesReceived, Response.ErrorListener onResponseError) {
        // The station must be non-null. For a POI neither callback is ever called.
        if (LocationType.Poi.getValue().equals(station.getType())) {
            return null;
        } else {
            return new DepartureLoader().loadDepartures(station, onDeparturesReceived, onResponseError);
        }
    }
}
