/*
 * Base for list screens hosted in a tab: a subclass supplies the adapter in onCreate, and its view
 * code calls helpers that bind that adapter to the layout's ListView and set header, empty view
 * and toolbar title. On pause the adapter's data is cached in items and the registered loader is
 * cancelled. When the view is rebuilt, setListAdapter restores that cache and returns true only
 * when nothing is cached, telling the subclass to load. The toolbar back button and popBackStack
 * both go through the TabFragmentContainer.
 */
package de.belsanex.busguide.fragments.basic;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.belsanex.busguide.adapters.base.ListDataAdapter;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.uis.topbar.AppToolbar;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class SimpleListFragment<T> extends TabFragment {

    /**
     * Package-visible so HeaderAwareItemClickListener can read items from it; null until onCreate.
     */
    ListDataAdapter<T> adapter;
    private BaseDataLoader requestTask;
    /**
     * Starts empty, so the first setListAdapter call reports that loading is needed.
     */
    private List<T> items = new ArrayList<T>();

    private View headerView;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_simple_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        AppToolbar toolbar = (AppToolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackButton(new BackButtonClickListener(this));
        }
        return view;
    }


    /**
     * True for a null or empty cache, so a list that loaded with no entries is fetched again.
     */
    protected boolean needLoadData() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.getData() != null) {
            this.items = adapter.getData();
        }

        // Only the loader last passed to setRequestTask is tracked and cancelled.
        if (requestTask != null) {
            requestTask.cancel();
        }
    }

    protected void setRequestTask(BaseDataLoader request) {
        this.requestTask = request;
    }

    protected abstract ListDataAdapter<T> initAdapter();

    /**
     * Binds the adapter as well as the listener, but unlike setListAdapter it never restores
     * cached items.
     */
    protected void setOnSimpleListItemClickListener(View view, ItemClickListener<T> itemClickListener) {
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HeaderAwareItemClickListener(this, listView, itemClickListener));
    }

    protected boolean setListAdapter(View view) {
        boolean needLoadData = false;
        if (adapter != null) {
            ListView listView = (ListView) view.findViewById(R.id.listView);
            listView.setAdapter(adapter);
            // When a cache exists it is pushed back into the adapter instead of loading again.
            needLoadData = needLoadData();
            if (!needLoadData) {
                adapter.setData(items);
            }
        }
        return needLoadData;
    }


    /**
     * Removes the previously added header first, so at most one header installed here is present;
     * the header row is not selectable.
     */
    protected void addHeaderView (View view, View headerView){
        ListView listView = (ListView) view.findViewById(R.id.listView);
        if(this.headerView != null) {
            listView.removeHeaderView(this.headerView);
        }
        this.headerView = headerView;

        listView.addHeaderView(headerView, null, false);
    }

    protected void setEmptyView(View view, View emptyView) {
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
    }

    /**
     * Requires a TextView with id emptyView in the layout; the string is shown as given, and a
     * null view is ignored.
     */
    public void setEmptyView(View view, String translationKey) {
        if (view != null){
            ListView listView = (ListView) view.findViewById(R.id.listView);
            TextView empty = (TextView) view.findViewById(R.id.emptyView);
            empty.setText(translationKey);
            listView.setEmptyView(empty);
        }
    }

    protected void setToolbarTitle(View view, String title) {
        AppToolbar toolbar = (AppToolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }

    }

    public ListDataAdapter<T> getListAdapter() {
        return adapter;
    }

    protected void disableDivider(View view) {
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(null);
    }

    public void popBackStack(){
        TabFragmentContainer mainContainer = getTabFragmentContainer();
        if (mainContainer != null){
            mainContainer.popBackStack();
        }
    }
}
