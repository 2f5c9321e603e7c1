/*
 * Checks BusWatchScanner end to end against a BusStandIn. A suffix-protocol bus, whose synced data
 * names its line SB24, is watched, is reported while it advertises, and is reported as null after
 * it leaves. All timing is main-looper time, not real time.
 */
package de.belsanex.busaccess.api.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.BusWatch;
import de.belsanex.busaccess.api.scanner.service.listeners.BusWatchListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The line watch a ride starts: the bus on the watched line, or null once none is in range.
 */
@RunWith(RobolectricTestRunner.class)
public class BusWatchScannerTest {

	private BusWatch watched;
	private Bus bus;

	@Test
	public void reportsTheBusOnTheWatchedLineAndNullWhenItHasLeft() throws Exception {
		BusStandIn standIn = new BusStandIn(11, "1:24", "7", null, 0x1);
		BusData.sync(standIn);
		standIn.putInRange();
		BusWatchScanner scanner = new BusWatchScanner(RuntimeEnvironment.getApplication(), new BusWatchListener() {
			@Override
			public void onBusWatchUpdate(BusWatch busWatch, Bus update) {
				// Another test's bus on the line may linger for a few scans.
				if (update == null || update.getId().equals(standIn.getAddress())) {
					watched = busWatch;
					bus = update;
				}
			}

			@Override
			public void onBusWatchFailed(Throwable error) {
				throw new AssertionError(error);
			}
		});
		// Watches by short line number only; the destination is null.
		BusWatch watch = new BusWatch("SB24", null);

		scanner.addBusToWatch(watch);
		// About five advertising rounds of 500 ms each.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

		assertEquals(watch, watched);
		assertEquals("SB24", bus.getShortLineNumber());
		assertEquals("Rathaus", bus.getDestination());

		standIn.leave();
		// Ten and a half seconds of looper time with no advertisements; the test expects the last
		// update by then to be null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * 2100));

		assertNull(bus);
		// Stops the watch so it does not keep scanning into later tests.
		scanner.stopWatch();
	}
}
