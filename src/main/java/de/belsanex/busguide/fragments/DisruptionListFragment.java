/*
 * Lists current disruptions loaded once by DisruptionLoadTask, which reports to this fragment
 * through onResponse, onError or onCancel. A cancelled load pops the fragment. The search button
 * hands a copy of the loaded list to DisruptionSearchListFragment, and tapping a row opens
 * DisruptionFragment with the line name as title and the warnings as HTML content.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.adapters.DisruptionAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Disruption;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.tasks.DisruptionLoadTask;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.uis.button.SearchButton;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

public class DisruptionListFragment extends SimpleListFragment<Disruption> implements View.OnClickListener, LoaderCallback<List<Disruption>>, ItemClickListener<Disruption> {
    /**
     * Null means not loaded yet. The field lives as long as the fragment instance, so a recreated
     * view reuses the cached list instead of loading again.
     */
    private List<Disruption> disruptions = null;

    @Override
    protected ListDataAdapter<Disruption> initAdapter() {
        return new DisruptionAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disruption_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setToolbarTitle(view, getString(R.string.title_disruption));

        SearchButton searchButton = (SearchButton) view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        view.findViewById(R.id.searchButton).setOnClickListener(this);

        setEmptyView(view, getActivity().getString(R.string.no_disruptions));
        setListAdapter(view);
        setOnSimpleListItemClickListener(view, this);

        if (disruptions == null) {
            DisruptionLoadTask task = new DisruptionLoadTask(getActivity(), this);
            setRequestTask(task.execute());
        }
        return view;
    }

    @Override
    public void onResponse(List<Disruption> data) {
        // Caching the list here is what lets onCreateView skip reloading and lets the search
        // fragment receive the data.
        disruptions = data;
        ((DisruptionAdapter) getListAdapter()).setData(data);
    }

    @Override
    public void onError(String error) {
        // A load error is shown as a dialog, and the fragment stays open with whatever the list
        // already holds.
        DialogHelper.displayErrorDialog(getActivity(), error);
    }

    @Override
    public void onCancel() {
        popBackStack();
    }

    @Override
    public void onClick(View view) {
        TabFragmentContainer tabFragmentContainer = getTabFragmentContainer();
        if (tabFragmentContainer != null) {
            Bundle bundle = new Bundle();
            // Copied into an ArrayList, which is Serializable, because the search fragment reads
            // "CONTENT" back as ArrayList<Disruption>. Before a list has arrived it searches an
            // empty one.
            bundle.putSerializable("CONTENT", disruptions == null ? new ArrayList<Disruption>() : new ArrayList<>(disruptions));
            tabFragmentContainer.openFragment(DisruptionSearchListFragment.class, bundle);
        }
    }

    @Override
    public void onItemClick(Disruption data, int position) {
        TabFragmentContainer tabFragmentContainer = getTabFragmentContainer();
        if (tabFragmentContainer != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", data.getLineName());
            // The warnings text is passed as "CONTENT", which DisruptionFragment renders as HTML.
            bundle.putString("CONTENT", data.getAllWarnings());
            tabFragmentContainer.openFragment(DisruptionFragment.class, bundle);
        }
    }
}
