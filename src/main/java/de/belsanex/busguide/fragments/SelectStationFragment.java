/*
 * List screen for choosing a departure or destination station from previously used stations. The
 * SET_START_STATION argument picks the titles. A header offers search and current-location
 * actions, and a UsedStationsTask loads stations asynchronously into the StationAdapter through
 * SelectStationCallback. Picking a station or the current location reports it through the tab
 * container's selectStation along with this fragment's arguments, while search, location list and
 * station info open further fragments. Every action does nothing when the fragment has no tab
 * container.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.adapters.StationAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.tasks.UsedStationsTask;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.listeners.StationInfoListener;
import de.belsanex.busguide.uis.header.search.SelectStationListHeader;
import de.belsanex.busguide.uis.header.search.StationSearchListener;
import de.belsanex.nimmbus.R;

/**
 * Fragment for selection of a station.
 */
public class SelectStationFragment extends SimpleListFragment<Station> implements StationInfoListener,
		ItemClickListener<Station>, StationSearchListener {

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.fragments.basic.SimpleListFragment#initAdapter()
	 */
	@Override
	protected ListDataAdapter<Station> initAdapter() {
		// SelectStationCallback casts getListAdapter() back to StationAdapter, so the type
		// returned here must stay StationAdapter.
		return new StationAdapter(getActivity(), this);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Bundle arguments = getArguments();
		// getArguments() must not be null here. A missing SET_START_STATION reads as false, which
		// gives the destination titles.
		boolean departureSelect = arguments.getBoolean("SET_START_STATION");
		setToolbarTitle(view, getString(departureSelect ? R.string.title_start : R.string.title_destination));
		SelectStationListHeader header = new SelectStationListHeader(getActivity(), this);
		header.setSubTitle(departureSelect ? R.string.title_last_search : R.string.title_my_destination);
		addHeaderView(view, header);
		setListAdapter(view);
		setOnSimpleListItemClickListener(view, this);
		// load stations
		setRequestTask(new UsedStationsTask(getActivity(), new SelectStationCallback(this)).execute());
		return view;
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.uis.header.search.StationSearchListener#onSearchClicked()
	 */
	@Override
	public void onSearchClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			Bundle arguments = getArguments();
			// This changes this fragment's own arguments bundle and hands that same bundle on, so
			// the flag also stays on this fragment.
			arguments.putSerializable("SHOW_ONLY_STATIONS", false);
			container.openFragment(SearchStationWithNameFragment.class, arguments);
		}
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.uis.header.search.StationSearchListener#onCurrentLocationClicked()
	 */
	@Override
	public void onCurrentLocationClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.selectStation(getArguments(), Station.createFromCurrentLocation(getActivity()));
		}
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.uis.header.search.StationSearchListener#onCurrentLocationInfoClicked()
	 */
	@Override
	public void onCurrentLocationInfoClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.openFragment(SearchStationWithLocationListFragment.class, getArguments());
		}
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.listeners.StationInfoListener#onInfoClicked(de.belsanex.busguide.beans.Station)
	 */
	@Override
	public void onInfoClicked(Station station) {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			Bundle arguments = new Bundle();
			// Info uses a fresh bundle that holds only the station under DATA, unlike the
			// selection paths, which pass this fragment's arguments.
			arguments.putSerializable("DATA", station);
			container.openFragment(DeparturesListFragment.class, arguments);
		}
		
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.fragments.basic.ItemClickListener#onItemClick(java.lang.Object, int)
	 */
	@Override
	public void onItemClick(Station station, int position) {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			// Passes this fragment's arguments, including SET_START_STATION, together with the
			// chosen station.
			container.selectStation(getArguments(), station);
		}
	}
}
