/*
 * Supplies a wheel with one row per day of the current calendar year. Row 0 is January 1, and
 * today's row shows a localized today label instead of a date. The start date, the day count and
 * today's index are computed once in init at construction. Rows show a short weekday-day-month
 * text, while getSelectedDateInString gives the long form. Indices and dates convert by adding
 * days to startDate or counting days from it.
 */
package de.belsanex.api.ui.date.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.NavigationStrings;
import de.belsanex.api.ui.date.wheel.base.TextWheelAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class DateWheelAdapter extends TextWheelAdapter {
	/**
	 * Index of the current day counted from January 1; for example, February 1 gives 31.
	 */
	private int			nIndexToday;
	private DateTime 	startDate;
	private DateFormat	shortDateFormat;
	private DateFormat	longDateFormat;
	private int			nDays;

	public DateWheelAdapter(Context context) {
		super(context, NavigationLayouts.list_item_date_view, 0);
		setItemTextResource(NavigationIds.text);
		init();
	}

	private void init() {
		shortDateFormat = new SimpleDateFormat("EEE d. MMM", Locale.getDefault());
		longDateFormat = new SimpleDateFormat("EEEE d. MMMM", Locale.getDefault());

		// Set the date to be the first day of the year

		startDate = new DateTime();
		startDate = startDate.withYear(startDate.getYear());
		startDate = startDate.withMonthOfYear(1);
		startDate = startDate.withDayOfYear(1);
		startDate = startDate.withTimeAtStartOfDay();

		// Last day of the year.
		DateTime endDate = startDate.plusYears(1).minusDays(1);
		// Keeps the later offset if the last-day value falls in a daylight-saving overlap.
		// Counting from January 1 to December 31 gives 364 or 365 days, and adding one yields 365
		// or 366 rows.
		endDate = endDate.withLaterOffsetAtOverlap();
		// Get total days
		nDays = Days.daysBetween(startDate, endDate).getDays() + 1;

		// Get today's index
		DateTime today = new DateTime();
		// Counts whole days from midnight on January 1 to now, so the time of day does not shift
		// the index.
		nIndexToday = Days.daysBetween(startDate, today).getDays();
	}

	@Override
	public View getItem(int i, View view, ViewGroup parent) {
		View v = super.getItem(i,view,parent);
		TextView textView = (TextView) v.findViewById(NavigationIds.text);
		// Today's row gets the label. Every other row formats startDate plus i days, so index 2
		// shows January 3.
		if (i == nIndexToday)
			textView.setText(context.getString(NavigationStrings.text_today_wheel_view));
		else {
			DateTime date = startDate.plusDays(i);
			textView.setText(shortDateFormat.format(date.toDate()));
		}
		return v;
	}

	@Override
	public int getItemsCount() {
		return nDays;
	}

	/**
	 * Returns empty text because getItem writes each row's text itself.
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return "";
	}

	public int getIndexToday() {
		return nIndexToday;
	}

	public DateTime getSelectedDate(int index) {
		return startDate.plusDays(index);
	}

	/**
	 * Counts whole days from startDate, so dates outside the current year give indices below 0 or
	 * at least getItemsCount.
	 */
	public int getIndex(DateTime dtSelectedDay) {
		return Days.daysBetween(this.startDate, dtSelectedDay).getDays();
	}

	public String getSelectedDateInString(int index) {
		if (index == nIndexToday)
			return context.getString(NavigationStrings.text_today_wheel_view);
		else {
			DateTime date = getSelectedDate(index);
			return longDateFormat.format(date.toDate());
		}
	}
}
