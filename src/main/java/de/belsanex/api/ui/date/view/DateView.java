/*
 * Combines three WheelViews into one picker. The constructor gives each wheel its adapter and
 * registers this view as every wheel's change listener. Changes made in code go through setDate,
 * which positions the wheels and refreshes the accessibility descriptions but does not tell the
 * DateChangeListener. User steps arrive in onChanged, which refreshes the descriptions and then
 * tells the listener. getSelectedDate reads the three wheel positions back into a DateTime.
 */
package de.belsanex.api.ui.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.belsanex.api.ui.date.wheel.DateWheelAdapter;
import de.belsanex.api.ui.date.wheel.NumberWheelAdapter;
import de.belsanex.api.ui.date.wheel.WheelView;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.NavigationStrings;

import org.joda.time.DateTime;

/**
 * Picks a day of the current year, an hour and a minute with three wheels (layout_date_view: day,
 * hour, mins). It starts at the current time.
 */
public class DateView extends LinearLayout implements WheelView.OnWheelChangedListener {
	private final WheelView dayWheel;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final DateWheelAdapter dateAdapter;
	private final NumberWheelAdapter hourAdapter;
	private final NumberWheelAdapter minuteAdapter;
	private DateChangeListener dateChangeListener;

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, NavigationLayouts.layout_date_view, this);
		dayWheel = (WheelView) findViewById(NavigationIds.day);
		hourWheel = (WheelView) findViewById(NavigationIds.hour);
		minuteWheel = (WheelView) findViewById(NavigationIds.mins);
		dateAdapter = new DateWheelAdapter(context);
		hourAdapter = new NumberWheelAdapter(context, 0, 23, "%02d");
		minuteAdapter = new NumberWheelAdapter(context, 0, 59, "%02d");
		dayWheel.setViewAdapter(dateAdapter);
		hourWheel.setViewAdapter(hourAdapter);
		// Hour and minute wheels are cyclic, so stepping past the last item wraps to 0; the day
		// wheel is not, so it stops at its ends.
		hourWheel.setCyclic(true);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		dayWheel.setOnWheelChangedListener(this);
		hourWheel.setOnWheelChangedListener(this);
		minuteWheel.setOnWheelChangedListener(this);
		// Runs last because WheelView.setCurrentItem reads the adapter's item count, so every
		// wheel needs its adapter before this call.
		setCurrentTime(false);
	}

	/**
	 * Dates outside the current year show its first or last day.
	 */
	public void setDate(DateTime dateTime) {
		dayWheel.setCurrentItem(dateAdapter.getIndex(dateTime));
		// Hour and minute serve directly as wheel indices, because both adapters start at 0.
		hourWheel.setCurrentItem(dateTime.getHourOfDay());
		minuteWheel.setCurrentItem(dateTime.getMinuteOfHour());
		updateContentDescriptions();
	}

	public DateTime getSelectedDate() {
		// Seconds and milliseconds are zeroed, so wheels showing 14:05 give 14:05:00.000 on the
		// chosen day.
		return dateAdapter.getSelectedDate(dayWheel.getCurrentItem())
				.withTime(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem(), 0, 0);
	}

	public void addMinutes(int minutes) {
		// Goes through setDate, so the listener is not told; for example, 23:50 plus 15 gives
		// 00:05 of the next day.
		setDate(getSelectedDate().plusMinutes(minutes));
	}

	/**
	 * The wheels do not animate, so animated changes nothing.
	 */
	public void setCurrentTime(boolean animated) {
		setDate(new DateTime());
	}

	/**
	 * Only one listener is kept; a later call replaces it and null removes it.
	 */
	public void setOnDateChangeListener(DateChangeListener dateChangeListener) {
		this.dateChangeListener = dateChangeListener;
	}

	@Override
	public void onChanged(WheelView wheel) {
		updateContentDescriptions();
		if (dateChangeListener != null) {
			dateChangeListener.onDateChanged();
		}
	}

	private void updateContentDescriptions() {
		Context context = getContext();
		String day = dateAdapter.getSelectedDateInString(dayWheel.getCurrentItem());
		CharSequence hours = hourAdapter.getItemText(hourWheel.getCurrentItem());
		CharSequence minutes = minuteAdapter.getItemText(minuteWheel.getCurrentItem());
		dayWheel.setContentDescription(day);
		hourWheel.setContentDescription(context.getString(NavigationStrings.content_description_dateview_hours, hours));
		minuteWheel.setContentDescription(context.getString(NavigationStrings.content_description_dateview_minutes, minutes));
		setContentDescription(context.getString(NavigationStrings.content_description_dateview_format, day, hours, minutes));
	}
}
