/*
 * Writes a Bus and a BusWatch into a Parcel and reads them back through their CREATORs, expecting
 * copies equal to the originals under the classes' own equals.
 */
package de.belsanex.busaccess.api.scanner.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan service hands buses and watches to the screens as parcels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelRoundTripTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without the rewind, createFromParcel
        // would read past what was written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The copy is built before the parcel goes back to the pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void busKeepsEveryFieldAndNullDates() {
        Bus bus = new Bus();
        bus.setId("AA:BB:CC:DD:EE:FF");
        bus.setShortLineNumber("146");
        bus.setDestination("Hauptbahnhof");
        bus.setNextStop("Rathaus");
        bus.setStopRequestServiceAvailable(true);
        bus.setBoardingHelpRequestServiceAvailable(false);
        bus.setFirstSeenDate(new Date(1000L));
        bus.setStopRequestAvailableDate(new Date(2000L));
        // Every field is set except the service-request date, so the round trip also covers a null
        // date.
        bus.setProtocolVersion(10);

        Bus copy = roundTrip(bus, Bus.CREATOR);

        assertEquals(bus, copy);
        // The date that was never set must come back as null.
        assertNull(copy.getServiceRequestAvailableDate());
    }

    @Test
    public void busWatchKeepsLineAndDestination() {
        BusWatch watch = new BusWatch("146", "Hauptbahnhof");

        assertEquals(watch, roundTrip(watch, BusWatch.CREATOR));
    }
}
