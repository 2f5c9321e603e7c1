/*
 * Checks TripDateFormatter's German texts. It covers clock times, hour-and-minute durations and
 * their spoken forms. It also covers the date button text, which depends on whether the trip date
 * is now, later today or on another day.
 */
package de.belsanex.busguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import de.belsanex.busguide.beans.TripDate;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripDateFormatterTest {

	@Test
	public void timesAndDurations() {
		DateTime start = new DateTime(2024, 5, 3, 8, 15);

		assertEquals("08:15", TripDateFormatter.getTimeFormat(start.toDate()));
		// 08:15 to 09:20 is 65 minutes, which gives one hour and five minutes, "01:05".
		assertEquals("01:05", TripDateFormatter.getDurationFromDates(start.toDate(), start.plusMinutes(65).toDate()));
		assertEquals("1 Stunde 5 Minuten", TripDateFormatter.getDurationContentDescription("01:05"));
		// A zero hour is left out of the spoken form, and so are zero minutes, as in "02:00".
		assertEquals("47 Minuten", TripDateFormatter.getDurationContentDescription("00:47"));
		assertEquals("2 Stunden", TripDateFormatter.getDurationContentDescription("02:00"));
	}

	@Test
	public void dateButtonTexts() {
		Context context = RuntimeEnvironment.getApplication();
		TripDate now = TripDateFormatter.createFromCurrentDate(TripDate.Type.Departure);
		// A date created from the current time counts as now, and then the button shows "jetzt"
		// instead of a time.
		assertTrue(now.isNow());
		assertEquals("Abfahrt jetzt", TripDateFormatter.parseToString(context, now));

		// A time later today shows only the type and the time. A date on another day, like the one
		// below, adds day and month as "24.12.".
		DateTime today = DateTime.now().withTime(14, 35, 0, 0);
		assertEquals("Ankunft 14:35", TripDateFormatter.parseToString(context, new TripDate(today, TripDate.Type.Arrival)));

		DateTime otherDay = new DateTime(2024, 12, 24, 9, 5);
		assertEquals("Abfahrt 24.12. 09:05", TripDateFormatter.parseToString(context, new TripDate(otherDay, TripDate.Type.Departure)));
	}
}
