/*
 * Lists stations near the user's current position by waiting for a location fix and then running a
 * station search around it. Tapping a station either hands it back to the tab container as the
 * chosen station or, when ADD_FAVORITE_STATIONS is set, asks for a name and saves the station as a
 * favorite. The info action on a row opens that station's departures. locationService is created
 * once per instance. Its listener is removed when a fix arrives, when the wait is cancelled and
 * when the view is destroyed.
 */
package de.belsanex.busguide.fragments;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.StationWithDistanceAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.listeners.StationInfoListener;
import de.belsanex.busguide.service.helper.LocationWaitService;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.busguide.tasks.StationSearchTask;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.uis.dialog.FavoriteNameDialog;
import de.belsanex.busguide.uis.dialog.SaveFavoriteCallback;
import de.belsanex.navigation.service.LocationChangedListener;
import de.belsanex.nimmbus.R;

public class SearchStationWithLocationListFragment extends SimpleListFragment<Station>
        implements DialogInterface.OnCancelListener, StationInfoListener, ItemClickListener<Station>, SaveFavoriteCallback, LocationChangedListener {

    private LocationWaitService locationService;
    private boolean addFavoritesMode;
    private Station selectedStation;
    /**
     * The running nearby search, kept so that cancelling the wait can also cancel it.
     */
    private BaseDataLoader nearbyTask;

    @Override
    protected ListDataAdapter<Station> initAdapter() {
        return new StationWithDistanceAdapter(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so onDestroyView always has a service
        // whose listener it can remove.
        locationService = new LocationWaitService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setToolbarTitle(view, getString(R.string.title_station_list));
        Bundle arguments = getArguments();
        if (arguments != null) {
            addFavoritesMode = arguments.getBoolean("ADD_FAVORITE_STATIONS");
        }
        
        // setListAdapter reports whether the list still needs data. A location wait starts only
        // then, so a returning view that already lists stations skips it.
        boolean needLoadData = setListAdapter(view);
        setOnSimpleListItemClickListener(view, this);
        
        if (needLoadData) {
            locationService.addLocationListener(this, this);
        }
        
        return view;
    }

    @Override
    public void onDestroyView() {
        // A wait still running ends with its view; a new view starts it again while nothing is listed.
        locationService.removeLocationListener();
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        // One fix is enough; the listener is removed before the search starts.
        locationService.removeLocationListener();

        // Results go to LocationStationsCallback.
        nearbyTask = new StationSearchTask(getActivity(), new LocationStationsCallback(this)).execute(location);
        setRequestTask(nearbyTask);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling stops both the wait and any search already started, then leaves this screen.
        locationService.removeLocationListener();
        
        if (nearbyTask != null) {
            nearbyTask.cancel();
        }

        popBackStack();
    }

    @Override
    public void onInfoClicked(Station stationLocation) {
        TabFragmentContainer fragmentContainer = getTabFragmentContainer();
        if (fragmentContainer != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", stationLocation);
            fragmentContainer.openFragment(DeparturesListFragment.class, bundle);
        }
    }

    @Override
    public void onItemClick(Station station, int position) {
        TabFragmentContainer fragmentContainer = getTabFragmentContainer();
        if (fragmentContainer != null) {
            if (addFavoritesMode) {
                // Kept for saveFavorite, which runs when the name dialog returns.
                selectedStation = station;

                FavoriteNameDialog favoriteNameDialog = new FavoriteNameDialog();
                favoriteNameDialog.setSaveFavoriteCallBack(this);
                favoriteNameDialog.show(getFragmentManager(), "saveFavoriteDialog");
            } else {
                fragmentContainer.selectStation(getArguments(), station);
            }
        }
    }

    @Override
    public void saveFavorite(String favoriteName) {
        // An empty name or no selected station saves nothing and keeps this screen open. Otherwise
        // the favorite is stored and the screen is left.
        if (!TextUtils.isEmpty(favoriteName) && selectedStation != null) {
            new StationRepository().addFavoriteStation(getActivity(), selectedStation, favoriteName);
            getActivity().onBackPressed();
        }
    }
}
