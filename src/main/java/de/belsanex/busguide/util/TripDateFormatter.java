/*
 * Builds German display and spoken texts for trip times. TripDate values carry a Joda DateTime,
 * while plain Date values come from the caller. The duration text made by getDurationFromDates has
 * the form that getDurationContentDescription parses.
 */
package de.belsanex.busguide.util;

import android.content.Context;

import de.belsanex.busguide.beans.TripDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * Texts of trip dates, times and durations. A duration reads "HH:mm", e.g. "01:05".
 */
public class TripDateFormatter {

	/**
	 * Hours take one or more digits, minutes exactly two: "1:5" does not match.
	 */
	private static final Pattern DURATION_PATTERN = Pattern.compile("(\\d+):(\\d{2})");

	/**
	 * The current time, flagged as "now".
	 */
	public static TripDate createFromCurrentDate(TripDate.Type type) {
		TripDate tripDate = new TripDate(DateTime.now(), type);
		tripDate.setNow(true);
		return tripDate;
	}

	/**
	 * "HH:mm", empty for no date.
	 */
	public static String getTimeFormat(Date date) {
		// A new formatter per call, since SimpleDateFormat must not be shared between threads.
		return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.GERMAN).format(date);
	}

	/**
	 * The time between the two dates as "HH:mm"; 65 minutes give "01:05".
	 */
	public static String getDurationFromDates(Date start, Date end) {
		// Integer division drops seconds: 89 seconds give 1 minute, "00:01".
		long minutes = (end.getTime() - start.getTime()) / 60000;
		return String.format(Locale.GERMAN, "%02d:%02d", minutes / 60, minutes % 60);
	}

	/**
	 * The spoken form of a duration: "01:05" gives "1 Stunde 5 Minuten", "00:47" gives
	 * "47 Minuten". Any other text is returned as it is.
	 */
	public static String getDurationContentDescription(String duration) {
		if (duration == null) {
			return "";
		}
		Matcher matcher = DURATION_PATTERN.matcher(duration.trim());
		// Trimmed for matching, but a mismatch returns the untrimmed input.
		if (!matcher.matches()) {
			return duration;
		}
		int hours = Integer.parseInt(matcher.group(1));
		int minutes = Integer.parseInt(matcher.group(2));
		StringBuilder sb = new StringBuilder();
		if (hours > 0) {
			sb.append(hours).append(hours == 1 ? " Stunde" : " Stunden");
		}
		// Zero minutes are dropped after hours, so "02:00" reads "2 Stunden", yet "00:00" still
		// reads "0 Minuten".
		if (minutes > 0 || hours == 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(minutes).append(minutes == 1 ? " Minute" : " Minuten");
		}
		return sb.toString();
	}

	/**
	 * The date button's text: "Abfahrt jetzt", "Ankunft 14:35", or with the day when it is not
	 * today, "Abfahrt 24.12. 14:35".
	 */
	public static String parseToString(Context context, TripDate tripDate) {
		// Any type other than Arrival, including null, reads Abfahrt.
		String type = TripDate.Type.Arrival.equals(tripDate.getType()) ? "Ankunft" : "Abfahrt";
		if (tripDate.isNow()) {
			return type + " jetzt";
		}
		DateTime dateTime = tripDate.getDateTime();
		// The day is compared in the default time zone; a trip tomorrow at 14:35 is shown with its
		// date.
		String pattern = dateTime.toLocalDate().equals(DateTime.now().toLocalDate()) ? "HH:mm" : "dd.MM. HH:mm";
		return type + " " + dateTime.toString(pattern, Locale.GERMAN);
	}
}
