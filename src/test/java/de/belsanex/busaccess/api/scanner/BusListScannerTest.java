/*
 * Tests BusListScanner against Robolectric's application and main looper. The listener only
 * records the last list or error in fields, and each test drives the looper before reading them.
 */
package de.belsanex.busaccess.api.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.service.listeners.BusListListener;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bus radar's list: the buses in range, named from the bus data.
 */
@RunWith(RobolectricTestRunner.class)
public class BusListScannerTest {

	private final Application application = RuntimeEnvironment.getApplication();
	private List<Bus> buses;
	private Throwable error;
	private final BusListListener listener = new BusListListener() {
		@Override
		public void onBusListChanged(List<Bus> changed) {
			buses = changed;
		}

		@Override
		public void onScanFailed(Throwable throwable) {
			error = throwable;
		}
	};

	@Test
	public void listsTheBusesInRangeWithTheirNames() throws Exception {
		// sync returns once this bus's record parses with its names, so the scanner can name it
		// from the start.
		BusStandIn standIn = new BusStandIn(2, "300", "10", null, 0x3);
		BusData.sync(standIn);
		standIn.putInRange();
		BusListScanner scanner = new BusListScanner(listener);

		scanner.startScan(application);
		// Advances the main looper's clock by 2.1 s so list updates scheduled on it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

		// Picked by address because the list may also hold other buses; get throws if this one is
		// missing.
		Bus bus = buses.stream().filter(b -> b.getId().equals(standIn.getAddress())).findFirst().get();
		assertEquals("SB30", bus.getShortLineNumber());
		assertEquals("Hauptbahnhof", bus.getDestination());
		assertNull(bus.getNextStop());
		assertTrue(bus.isStopRequestServiceAvailable() && bus.isBoardingHelpRequestServiceAvailable());
		scanner.stopScan(application);
	}

	@Test
	public void bluetoothOffFailsTheScan() {
		// With Bluetooth set up as off, startScan reports through onScanFailed instead of a list.
		BusStandIn.setUpBluetooth(false);

		new BusListScanner(listener).startScan(application);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(error instanceof BluetoothDisabledException);
	}

	@Test
	public void stoppingBeforeTheServiceConnectsReleasesTheBinding() {
		BusStandIn.setUpBluetooth(true);
		BusListScanner scanner = new BusListScanner(listener);

		scanner.startScan(application);
		// Stopped before idle, so the service connection has not been delivered yet; the binding
		// must still be released.
		scanner.stopScan(application);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());
	}
}
