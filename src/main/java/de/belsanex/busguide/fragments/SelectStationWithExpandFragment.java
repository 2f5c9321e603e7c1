/*
 * Station picker that shows stations grouped in an expandable list, with favorites that can be
 * added, edited and deleted. The view wires the toolbar back and edit buttons, the search,
 * location info and current-location buttons, and the child and group click listeners, each a
 * small listener class that calls back into this fragment. AllStationsLoader reloads the stations
 * on every resume and after each delete, and onResponse fills the adapter and expands every group.
 * Selection and navigation go through the tab container and are skipped when there is none.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.adapters.StationExpandableAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.StationFavorite;
import de.belsanex.busguide.beans.StationListHolder;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.listeners.StationActionListener;
import de.belsanex.busguide.listeners.StationInfoListener;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.database.StationDatabaseHelper;
import de.belsanex.busguide.uis.header.search.StationSearchListener;
import de.belsanex.busguide.uis.topbar.AppToolbar;
import de.belsanex.nimmbus.R;

import java.util.List;

public class SelectStationWithExpandFragment extends TabFragment implements StationActionListener,
		StationInfoListener, LoaderCallback<List<StationListHolder>>,
		ItemClickListener<Station>, StationSearchListener {

	private static final String logTag = SelectStationWithExpandFragment.class.getSimpleName();

	/**
	 * Passed unchanged each time the add-favorite fragment opens; nothing in this class writes to
	 * it.
	 */
	private final Bundle addStationArguments = new Bundle();
	
	private ExpandableListView expandableListView;

	/**
	 * Package-visible so EditModeClickListener can toggle edit mode on it. It stays null unless
	 * onCreateView finds the toolbar.
	 */
	StationExpandableAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_expandable_list, container, false);
		Bundle arguments = getArguments();
		// This is read before the saved state is merged, so the title follows the original
		// argument.
		boolean departureSelect = arguments.getBoolean("SET_START_STATION");
		if (savedInstanceState != null) {
			// Saved instance values are copied into the arguments bundle, so later selection and
			// search calls that pass getArguments() carry them along.
			arguments.putAll(savedInstanceState);
		}
		AppToolbar toolbar = (AppToolbar) view.findViewById(R.id.toolbar);
		// The list, the buttons and the adapter are set up only when the layout has a toolbar;
		// otherwise expandableListView and adapter stay null.
		if (toolbar != null) {
			toolbar.setTitle(getString(departureSelect ? R.string.title_start : R.string.title_destination));
			toolbar.setBackButton(new BackButtonClickListener(this));
			toolbar.setActionButton(getActivity().getString(R.string.button_title_edit_favs), new EditModeClickListener(this));
			expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
			expandableListView.addHeaderView(inflater.inflate(R.layout.layout_header_expandable_stations, null));
			view.findViewById(R.id.searchButton).setOnClickListener(new SearchClickListener(this));
			view.findViewById(R.id.infoButton).setOnClickListener(new CurrentLocationInfoClickListener(this));
			view.findViewById(R.id.currentLocationButton).setOnClickListener(new CurrentLocationClickListener(this));
			
			adapter = new StationExpandableAdapter(getActivity(), this, this);
			expandableListView.setAdapter(adapter);
			expandableListView.setOnChildClickListener(new StationChildClickListener(this));
			expandableListView.setOnGroupClickListener(new StationGroupClickListener(this));
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh AllStationsLoader runs on every resume, so the list is rebuilt each time the
		// fragment returns to the foreground.
		new AllStationsLoader(this, getActivity(), this).execute();
	}


	@Override
	public void onSearchClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			Bundle arguments = getArguments();
			// This changes this fragment's own arguments bundle and hands that same bundle on, so
			// the flag also stays set here.
			arguments.putSerializable("SHOW_ONLY_STATIONS", false);
			container.openFragment(SearchStationWithNameFragment.class, arguments);
		}
	}

	@Override
	public void onCurrentLocationClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.selectStation(getArguments(), Station.createFromCurrentLocation(getActivity()));
		}
	}

	@Override
	public void onCurrentLocationInfoClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.openFragment(SearchStationWithLocationListFragment.class, getArguments());
		}
	}

	@Override
	public void onInfoClicked(Station station) {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			Bundle arguments = new Bundle();
			arguments.putSerializable("DATA", station);
			container.openFragment(DeparturesListFragment.class, arguments);
		}
	}


	@Override
	public void onItemClick(Station station, int position) {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.selectStation(getArguments(), station);
		}
	}
	
	@Override
	public void onAddStationClicked() {
		TabFragmentContainer container = getTabFragmentContainer();
		if (container != null) {
			container.openFragment(SelectStationAsFavoriteFragment.class, addStationArguments);
		}
	}

	@Override
	public void onDeleteStationClicked(Station station) {
		// Favorites and plain stations are deleted through different database calls, and the
		// runtime type picks which one runs.
		if (station instanceof StationFavorite) {
			StationDatabaseHelper.getInstance(getActivity()).deleteFavoriteStation((StationFavorite) station);
		} else {
			StationDatabaseHelper.getInstance(getActivity()).deleteStation(station);
		}
		// The list reloads right after the delete so the removed station disappears.
		new AllStationsLoader(this, getActivity(), this).execute();
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(List<StationListHolder> stations) {
		adapter.setData(stations);
		// Every group is expanded after each load. With three groups, for example, the loop calls
		// expandGroup for 0, 1 and 2.
		int stCnt = adapter.getGroupCount();
		for (int i = 0; i < stCnt; i++) {
			expandableListView.expandGroup(i);
		}
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onError(java.lang.String)
	 */
	@Override
	public void onError(String errorMesage) {
		DialogHelper.displayErrorDialog(getActivity(), errorMesage);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onCancel()
	 */
	@Override
	public void onCancel() {
	}

}
