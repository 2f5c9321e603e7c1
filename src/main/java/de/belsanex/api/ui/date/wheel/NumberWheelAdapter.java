/*
 * Supplies a wheel with the integers from start to end inclusive, each formatted with the optional
 * format string or as a plain decimal.
 */
package de.belsanex.api.ui.date.wheel;

import android.content.Context;

import de.belsanex.api.ui.date.wheel.base.TextWheelAdapter;

public class NumberWheelAdapter extends TextWheelAdapter {
	private int start;
	private int end;
	private String format;

	public NumberWheelAdapter(Context context, int start, int end, String format) {
		super(context);
		this.start = start;
		this.end = end;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		String text = null;
		// Out-of-range indices give null. With start 0, end 59 and format %02d, there are 60 rows
		// and index 5 shows 05.
		if (index >= 0 && index < getItemsCount()) {
			int value = start + index;
			text = format != null ? String.format(format, value) : Integer.toString(value);
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		return end - start + 1;
	}
}
