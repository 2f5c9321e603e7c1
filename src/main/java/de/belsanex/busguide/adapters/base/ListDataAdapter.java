/*
 * Base for adapters backed by a swappable List: setData replaces it and notifies attached views,
 * and a null list counts as empty.
 */
package de.belsanex.busguide.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected List<T> items;

    private final Context context;

    protected ListDataAdapter(Context context) {
        this.context = context;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    protected Context getContext() {
        return context;
    }

    public List<T> getData() {
        return items;
    }

    public void setData(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public T getItem(int position) {
        // Needs setData to have been called with a list, and position must be below getCount.
        return items.get(position);
    }

}
