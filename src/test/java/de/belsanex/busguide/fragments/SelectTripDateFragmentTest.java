/*
 * Checks that the trip date picker hands its choice back to the search screen: adding fifteen
 * minutes, switching to arrival and going back must leave the date button holding that time, the
 * arrival type and a time that is no longer "now".
 */
package de.belsanex.busguide.fragments;

import static de.belsanex.busguide.fragments.SearchConnectionFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belsanex.api.ui.date.view.DateView;
import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.StandInServer;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.uis.button.DateSelectionButton;
import de.belsanex.nimmbus.R;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The trip date and time, from the search screen's date button through the picker and back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTripDateFragmentTest {

    @BeforeClass
    public static void pointAtStandInServer() {
        StandInServer.url();
    }

    @Test
    public void plusFifteenMinutesAndArrivalReachTheSearchScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.dateButton).performClick();
        idle();

        DateView dateView = (DateView) activity.findViewById(R.id.dateView);
        // The expected time is taken from the DateView's selection before the click, so the test
        // does not depend on the clock.
        DateTime picked = dateView.getSelectedDate().plusMinutes(15);
        activity.findViewById(R.id.plus15MinsButton).performClick();
        activity.findViewById(R.id.arrivalButton).performClick();
        // Going back returns to the search screen, where the date button must now show the picked
        // date.
        activity.onBackPressed();
        idle();

        DateSelectionButton dateButton = (DateSelectionButton) activity.findViewById(R.id.dateButton);
        TripDate tripDate = dateButton.getVRRDate();
        assertEquals(picked, tripDate.getDateTime());
        assertEquals(TripDate.Type.Arrival, tripDate.getType());
        assertFalse(tripDate.isNow());
        // The content description is checked only by prefix and suffix, so the date text between
        // them, which changes from day to day, is never compared.
        String shown = dateButton.getContentDescription().toString();
        assertTrue(shown, shown.startsWith("Ankunft ") && shown.endsWith(picked.toString("HH:mm") + " Zeit w\u00e4hlen"));
    }
}
