/*
 * Turns a ListView click position, which counts header rows, into an adapter index and looks up
 * the item there. It then passes that item and the raw position to an ItemClickListener.
 */
package de.belsanex.busguide.fragments.basic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class HeaderAwareItemClickListener implements ListView.OnItemClickListener {

    final SimpleListFragment fragment;
    final ListView listView;
    final ItemClickListener itemClickListener;

    HeaderAwareItemClickListener(SimpleListFragment fragment, ListView listView, ItemClickListener itemClickListener) {
        this.fragment = fragment;
        this.listView = listView;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positionWithHeader, long id) {
        Object item;
        // Header rows come before the adapter's items in the list
        int headerViewsCount = listView.getHeaderViewsCount();
        // Example: with one header, a tap on the third row (position 2) maps to adapter index 1,
        // and a tap on the header itself gives -1.
        int position = positionWithHeader - headerViewsCount;
        // Any index outside the adapter's range yields a null item rather than an exception.
        if (position >= 0 && position < fragment.adapter.getCount()) {
            item = fragment.adapter.getItem(position);
        } else {
            item = null;
        }

        // The listener gets the header-inclusive position, not the adapter index.
        itemClickListener.onItemClick(item, positionWithHeader);
    }
}
