/*
 * Searches stations by the name typed into the search bar and lists the matches. Each edit shows
 * the progress bar and drops any earlier search. It then starts a new search with the whole text,
 * or clears the list when the text is empty. Results arrive through showResults, which hides the
 * progress bar again. A tapped station is saved as a favorite, opens its departures or is handed
 * back as the chosen station, depending on flags read from the arguments. The soft keyboard is
 * hidden on pause and before leaving the screen.
 */
package de.belsanex.busguide.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import de.belsanex.busguide.adapters.StationAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.listeners.StationInfoListener;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.busguide.tasks.StationNameSearchTask;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.uis.dialog.FavoriteNameDialog;
import de.belsanex.busguide.uis.dialog.SaveFavoriteCallback;
import de.belsanex.busguide.uis.topbar.SearchTopBar;
import de.belsanex.nimmbus.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchStationWithNameFragment extends SimpleListFragment<Station>
		implements TextWatcher, StationInfoListener, ItemClickListener<Station>, SaveFavoriteCallback {

	/**
	 * Refers only to the search for the newest text; an older one is cancelled before a newer one
	 * starts.
	 */
	private BaseDataLoader searchTask;
	/**
	 * Passed to each search; when set, a tapped match opens its departures instead of being
	 * chosen.
	 */
	private boolean showOnlyStations;
	private boolean addFavorites;
	private View progressLayout;
	private Station selectedStation;

	@Override
	protected ListDataAdapter<Station> initAdapter() {
		return new StationAdapter(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_station_with_name, container, false);

		Bundle arguments = getArguments();
		showOnlyStations = arguments.getBoolean("SHOW_ONLY_STATIONS");
		addFavorites = arguments.getBoolean("ADD_FAVORITE_STATIONS");

		SearchTopBar searchTopBar = (SearchTopBar) view.findViewById(R.id.searchTopBar);
		searchTopBar.setOnSearchTopCancelListener(new PopBackClickListener(this));
		searchTopBar.addTextChangedListener(this);

		setListAdapter(view);
		setOnSimpleListItemClickListener(view, this);

		progressLayout = view.findViewById(R.id.progressBarLayout);
		// Hidden until the first edit.
		progressLayout.setVisibility(View.GONE);

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		Drawable progressDrawable = progressBar.getIndeterminateDrawable();
		// Tints the indeterminate spinner with the app's main color; SRC_ATOP keeps the drawable's
		// shape.
		progressDrawable.setColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_ATOP);

		return view;
	}

	private void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The view's window token is needed, so nothing is done when the fragment has no view.
			inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onPause() {
		hideKeyboard(getView());
		super.onPause();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Shown on each edit; showResults hides it again.
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		final String queryName = s.toString();

		// For example, typing "Ma" and then "Mar" cancels the "Ma" search, and the field then
		// holds only the "Mar" search.
		if (searchTask != null) {
			searchTask.cancel();
			searchTask = null;
		}

		if (StringUtils.isEmpty(queryName)) {
			// Empty text clears the list without searching and hides the progress bar.
			showResults(null);
		} else {
			searchTask = new StationNameSearchTask(getActivity(), new StationNameSearchCallback(this)).execute(queryName, showOnlyStations);
			setRequestTask(searchTask);
		}
	}

	/**
	 * Receives the search results, or null when the text was emptied.
	 */
	void showResults(List<Station> stations) {
		progressLayout.setVisibility(View.GONE);

		StationAdapter adapter = (StationAdapter) getListAdapter();
		if (adapter != null) {
			adapter.setData(stations);
			
			View view = getView();
			if (view != null) {
				setEmptyView(view, view.findViewById(R.id.emptyView));
			}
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
		final TabFragmentContainer fragmentContainer = getTabFragmentContainer();
		if (fragmentContainer != null) {
			// Favorite mode wins over showOnlyStations when both are set.
			if (addFavorites) {
				selectedStation = station;

				FavoriteNameDialog favoriteNameDialog = new FavoriteNameDialog();
				favoriteNameDialog.setSaveFavoriteCallBack(this);
				favoriteNameDialog.show(getFragmentManager(), "saveFavoriteDialog");
			} else if (showOnlyStations) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("DATA", station);
				hideKeyboard(getView());
				fragmentContainer.openFragment(DeparturesListFragment.class, bundle);
			} else {
				hideKeyboard(getView());
				fragmentContainer.selectStation(getArguments(), station);
			}
		}
	}

	@Override
	public void saveFavorite(String favoriteName) {
		// An empty name or a missing station saves nothing. Otherwise the favorite is stored, the
		// keyboard is hidden and the screen is left.
		if (!TextUtils.isEmpty(favoriteName) && selectedStation != null) {
			new StationRepository().addFavoriteStation(getActivity(), selectedStation, favoriteName);
			hideKeyboard(getView());
			getActivity().onBackPressed();
		}
	}
}
