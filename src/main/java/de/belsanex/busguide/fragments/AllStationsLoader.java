/*
 * Loads the full station list for the station selection fragment through a StationRepository,
 * which reports to the base loader's listener and from there to the callback given at
 * construction.
 */
package de.belsanex.busguide.fragments;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.StationListHolder;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.stations.StationRepository;

import java.util.List;

class AllStationsLoader extends BaseDataLoader<List<StationListHolder>> {

    final SelectStationWithExpandFragment fragment;

    AllStationsLoader(SelectStationWithExpandFragment fragment, Context context, LoaderCallback<List<StationListHolder>> callback) {
        super(context, callback);
        this.fragment = fragment;
    }

    @Override
    protected Request loadData(Object... params) {
        // The repository call delivers its result to getListener(); null is returned because no
        // Volley Request object is created here.
        new StationRepository().getAllStations(context, getListener());
        return null;
    }
}
