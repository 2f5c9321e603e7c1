/*
 * Subclasses supply the item count and getItemText; getItem builds or refreshes the single view
 * that a WheelView shows for one index.
 */
package de.belsanex.api.ui.date.wheel.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belsanex.navigation.NavigationLayouts;

/**
 * A wheel adapter whose items are text: each item view is inflated from the item layout (or the
 * given convert view is reused) and its text view shows getItemText(index). An item text view id of
 * 0 means the layout's root is the text view.
 */
public abstract class TextWheelAdapter extends BaseWheelAdapter {
	protected Context context;
	private int itemResourceId;
	private int itemTextResourceId;

	protected TextWheelAdapter(Context context) {
		this(context, NavigationLayouts.list_item_numeric_wheel, 0);
	}

	protected TextWheelAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
	}

	/**
	 * Takes effect on the next getItem call, including for views reused through convertView.
	 */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Indices outside the items give null.
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A convert view is treated as one from the same item layout, since the text view is
		// looked up in it the same way.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		CharSequence text = getItemText(index);
		// Null text becomes empty, so a reused view never keeps the previous item's text.
		textView.setText(text == null ? "" : text);
		return view;
	}

	protected abstract CharSequence getItemText(int index);
}
