/*
 * Filters a disruption list, passed in under "CONTENT", by the text typed into the search top bar.
 * The full list is read once and kept in allDisruptions. Each text change builds a new filtered
 * list for the adapter and switches the empty-list text between "no disruptions" and "none found".
 * Tapping a result hides the keyboard and opens DisruptionFragment.
 */
package de.belsanex.busguide.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import de.belsanex.busguide.adapters.DisruptionAdapter;
import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.beans.Disruption;
import de.belsanex.busguide.fragments.basic.ItemClickListener;
import de.belsanex.busguide.fragments.basic.SimpleListFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.uis.topbar.SearchTopBar;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

public class DisruptionSearchListFragment extends SimpleListFragment<Disruption> implements TextWatcher, ItemClickListener<Disruption> {
    /**
     * The full, unfiltered list. Filtering never changes it, so clearing the query always restores
     * every entry.
     */
    private ArrayList<Disruption> allDisruptions = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        SearchTopBar searchTopBar = (SearchTopBar) view.findViewById(R.id.searchTopBar);
        searchTopBar.addTextChangedListener(this);
        searchTopBar.setOnSearchTopCancelListener(new DisruptionSearchBackClickListener(this));

        setEmptyView(view, getActivity().getString(R.string.no_disruptions));
        setListAdapter(view);
        setOnSimpleListItemClickListener(view, this);

        // Read only on the first view creation. The list is the ArrayList copy that
        // DisruptionListFragment puts into the bundle.
        if (allDisruptions == null) {
            allDisruptions = (ArrayList<Disruption>) getArguments().getSerializable("CONTENT");
        }

        ((DisruptionAdapter) getListAdapter()).setData(allDisruptions);

        return view;
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the fragment pauses, while getView() still returns the
        // view.
        hideKeyboard(getView());
        super.onPause();
    }

    @Override
    protected ListDataAdapter<Disruption> initAdapter() {
        return new DisruptionAdapter(getActivity());
    }

    @Override
    public void onItemClick(Disruption data, int position) {
        TabFragmentContainer tabFragmentContainer = getTabFragmentContainer();
        if (tabFragmentContainer != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", data.getLineName());
            bundle.putString("CONTENT", data.getAllWarnings());
            // The keyboard is hidden before the next fragment replaces this one.
            hideKeyboard(getView());
            tabFragmentContainer.openFragment(DisruptionFragment.class, bundle);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disruption_search_list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final DisruptionAdapter adapter = (DisruptionAdapter) getListAdapter();
        String searchString = s.toString();

        // An empty query shows the full list again and restores the normal empty-list text.
        if (TextUtils.isEmpty(searchString)) {
            setEmptyView(getView(), getActivity().getString(R.string.no_disruptions));
            adapter.setData(allDisruptions);
        } else {
            // Case-insensitive substring match on the line name. For example, the query "1" keeps
            // lines named "1" and "17" but drops "7"; the order of the full list is kept.
            List<Disruption> filterResult = new ArrayList<>();

            if (allDisruptions != null) {
                for (Disruption r : allDisruptions) {
                    if (r.getLineName().toLowerCase().contains(searchString.toLowerCase())) {
                        filterResult.add(r);
                    }
                }
            }

            // Only an empty result switches to the "none found" text; a non-empty result leaves
            // the empty-list text as it was.
            if (filterResult.size() == 0) {
                setEmptyView(getView(), getActivity().getString(R.string.no_disruptions_found));
            }

            adapter.setData(filterResult);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given view, so the caller must pass a
     * non-null view.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
}
