/*
 * Reuses the station selection screen to add favorites. A tapped station or the current location
 * is kept in selectedStation and saved under the name entered in the dialog, after which the
 * screen is left. Searching by name or listing nearby stations opens those screens with
 * ADD_FAVORITE_STATIONS set, so they save the favorite themselves. The info action on a row still
 * opens that station's departures.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.StationAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.busguide.uis.dialog.FavoriteNameDialog;
import de.belsanex.busguide.uis.dialog.SaveFavoriteCallback;

public class SelectStationAsFavoriteFragment extends SelectStationFragment implements SaveFavoriteCallback {

	private Station selectedStation;

	@Override
	protected ListDataAdapter<Station> initAdapter() {
		return new StationAdapter(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSearchClicked() {
		TabFragmentContainer fragmentContainer = getTabFragmentContainer();
		if (fragmentContainer != null) {
			Bundle arguments = getArguments();
			// The flags are written into this fragment's own argument bundle, which is then passed
			// on. The name search reads them to save favorites instead of choosing a station.
			arguments.putSerializable("SHOW_ONLY_STATIONS", false);
			arguments.putSerializable("ADD_FAVORITE_STATIONS", true);
			fragmentContainer.openFragment(SearchStationWithNameFragment.class, arguments);
		}
	}

	@Override
	public void onCurrentLocationClicked() {
		// The current location itself becomes the favorite, not a station near it.
		selectedStation = Station.createFromCurrentLocation(getActivity());

		FavoriteNameDialog favoriteNameDialog = new FavoriteNameDialog();
		favoriteNameDialog.setSaveFavoriteCallBack(this);
		favoriteNameDialog.show(getFragmentManager(), "saveFavoriteDialog");
	}

	@Override
	public void onCurrentLocationInfoClicked() {
		TabFragmentContainer fragmentContainer = getTabFragmentContainer();
		if (fragmentContainer != null) {
			Bundle arguments = getArguments();
			arguments.putSerializable("ADD_FAVORITE_STATIONS", true);
			fragmentContainer.openFragment(SearchStationWithLocationListFragment.class, arguments);
		}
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
		// A null station or a missing container opens no dialog.
		if (station != null && getTabFragmentContainer() != null) {
			selectedStation = station;

			FavoriteNameDialog favoriteNameDialog = new FavoriteNameDialog();
			favoriteNameDialog.setSaveFavoriteCallBack(this);
			favoriteNameDialog.show(getFragmentManager(), "saveFavoriteDialog");
		}
	}

	@Override
	public void saveFavorite(String favoriteName) {
		// An empty name or no selected station saves nothing and keeps the screen open.
		if (!TextUtils.isEmpty(favoriteName) && selectedStation != null) {
			new StationRepository().addFavoriteStation(getActivity(), selectedStation, favoriteName);
			getActivity().onBackPressed();
		}
	}
}
