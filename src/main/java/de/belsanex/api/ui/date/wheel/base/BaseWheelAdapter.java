/*
 * Base for wheel adapters that keeps registered observers and supplies no empty row, leaving row
 * views and count to subclasses.
 */
package de.belsanex.api.ui.date.wheel.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.api.ui.date.wheel.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {
	/**
	 * Created on first registration. A duplicate registration is stored twice, and each unregister
	 * removes one entry.
	 */
	private List<DataSetObserver> observers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}
}
