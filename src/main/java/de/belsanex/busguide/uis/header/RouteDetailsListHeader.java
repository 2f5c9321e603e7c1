/*
 * Header that summarises one route: departure and arrival station, a time range, the duration and
 * the number of changes. Every constructor inflates the same layout, and setRoute writes the
 * values into its text views through setTextViewText.
 */
package de.belsanex.busguide.uis.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

public class RouteDetailsListHeader extends LinearLayout {

	public RouteDetailsListHeader(Context context) {
		super(context);

		initLayout(context);
	}

	/**
	 * Used when the view is declared in a layout file; setRoute must then be called separately.
	 */
	public RouteDetailsListHeader(Context context, AttributeSet set) {
		super(context, set);

		initLayout(context);
	}

	public RouteDetailsListHeader(Context context, Route route) {
		super(context);

		initLayout(context);

		setRoute(route);
	}

	/**
	 * A null route leaves all texts untouched.
	 */
	public void setRoute(Route route) {
		if (route != null) {
			// departure
			Station departureStation = route.getFirstStation();
			// A missing first or last station leaves that text view at its current value.
			if (departureStation != null)
				setTextViewText(R.id.departureTextView, departureStation.getFullName());

			// arrival
			Station arrivalStation = route.getLastStation();
			if (arrivalStation != null)
				setTextViewText(R.id.arrivalTextView, arrivalStation.getFullName());

			// time
			String departureTime = TripDateFormatter.getTimeFormat(route.getDepartureDate());
			String arrivalTime = TripDateFormatter.getTimeFormat(route.getArrivalDate());
			// For example departure 08:15 and arrival 09:02 give "08:15 - 09:02" on screen.
			String time = String.format("%s - %s", departureTime, arrivalTime);

			// The spoken text uses "bis" instead of the dash, so the same times read as "08:15 bis
			// 09:02".
			setTextViewText(R.id.timeTextView, time).setContentDescription(String.format("%s bis %s", departureTime, arrivalTime));

			// duration
			String duration = route.getDuration();

			setTextViewText(R.id.durationTextView, duration).setContentDescription(TripDateFormatter.getDurationContentDescription(duration));

			// changes
			setTextViewText(R.id.changesTextView, String.valueOf(route.getChanges()));
		}
	}

	private void initLayout(Context context) {
		inflate(context, R.layout.layout_header_route_detail_list, this);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(android.R.color.white);
	}

	/**
	 * Returns the text view so a caller can chain a content description onto the text it just set.
	 */
	private TextView setTextViewText(int viewId, String text) {
		TextView view = (TextView) findViewById(viewId);
		view.setText(text);
		return view;
	}

}
