/*
 * Drives BusRequestSender against a BusStandIn that answers over GATT. The main test finds the bus
 * through a BusListScanner and waits until its stop request may be sent. It then sends a stop
 * request and a boarding request, checking the byte the bus kept and the backoff set afterwards.
 * The other tests check that a bus without boarding help refuses that request at once, and that
 * one sender serves several requests, telling each its own listener.
 */
package de.belsanex.busaccess.api.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.belsanex.busaccess.api.exception.ConnectionException;
import de.belsanex.busaccess.api.exception.RequestException;
import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.busaccess.api.scanner.BusData;
import de.belsanex.busaccess.api.scanner.BusListScanner;
import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.protocol.BusRecordParser;
import de.belsanex.busaccess.api.scanner.service.BusScanManager;
import de.belsanex.busaccess.api.scanner.service.listeners.BusListListener;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stop and boarding requests go over GATT to the bus the radar found, then back off.
 */
@RunWith(RobolectricTestRunner.class)
public class BusRequestSenderTest {

	private final Application application = RuntimeEnvironment.getApplication();
	private List<Bus> buses;

	/**
	 * Records which callback fired.
	 */
	private static class Outcome implements RequestListener {
		boolean succeeded;
		boolean failed;

		@Override
		public void onRequestSucceeded() {
			succeeded = true;
		}

		@Override
		public void onRequestFailed() {
			failed = true;
		}
	}

	@Test
	public void stopAndBoardingRequestsReachTheBusAndBackOff() throws Exception {
		BusStandIn standIn = new BusStandIn(2, "300", "10", null, 0x3);
		BusData.sync(standIn);
		standIn.putInRange();
		// A 1 ms backoff while scanning, so the stop-request date awaited below is soon in the
		// past.
		BusScanManager.getInstance().setRequestBackoffInMs(1);
		BusListScanner scanner = new BusListScanner(new BusListListener() {
			@Override
			public void onBusListChanged(List<Bus> changed) {
				buses = changed;
			}

			@Override
			public void onScanFailed(Throwable error) {
				throw new AssertionError(error);
			}
		});
		scanner.startScan(application);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Bus bus = buses.stream().filter(b -> b.getId().equals(standIn.getAddress())).findFirst().get();
		BusData.await(() -> bus.getStopRequestAvailableDate().getTime() < System.currentTimeMillis());
		// Set before sending, so the backoff after the request is one minute.
		BusScanManager.getInstance().setRequestBackoffInMs(60000);
		Outcome stop = new Outcome();

		new BusRequestSender(application, bus).sendStopRequest(stop);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(stop.succeeded);
		assertEquals(0x01, standIn.getWrittenRequest());
		// At least 50 s ahead, leaving 10 s of slack against the 60 s backoff.
		assertTrue(bus.getStopRequestAvailableDate().getTime() > System.currentTimeMillis() + 50000);
		try {
			// Sent again during the backoff, the request must throw instead of reaching a
			// listener, so null is passed.
			new BusRequestSender(application, bus).sendStopRequest(null);
			fail();
		} catch (RequestException expected) {
		}

		Outcome boarding = new Outcome();
		// The boarding request has its own date, so it is not held back by the stop request just
		// sent.
		new BusRequestSender(application, bus).sendServiceRequest(boarding);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(boarding.succeeded);
		assertEquals(0x02, standIn.getWrittenRequest());
		scanner.stopScan(application);
	}

	@Test(expected = ConnectionException.class)
	public void busWithoutBoardingHelpRefusesTheRequest() throws Exception {
		// Flags 0x1 offer stop requests only. The bus is parsed from its record and never put in
		// range.
		Bus stopOnly = new BusRecordParser().parse(new BusStandIn(2, "300", "10", null, 0x1).getScanRecord());

		new BusRequestSender(application, stopOnly).sendServiceRequest(null);
	}

	@Test
	public void aSenderUsedAgainTellsTheNewListener() throws Exception {
		BusStandIn standIn = new BusStandIn(2, "300", "10", null, 0x3).putInRange();
		Bus bus = new BusRecordParser().parse(standIn.getScanRecord());
		bus.setId(standIn.getAddress());
		bus.setStopRequestAvailableDate(new Date(0));
		bus.setServiceRequestAvailableDate(new Date(0));
		BusRequestSender sender = new BusRequestSender(application, bus);
		Outcome[] outcomes = {new Outcome(), new Outcome(), new Outcome(), new Outcome()};

		// The same sender sends two stop requests and then two boarding requests, each with a new
		// listener, and each listener must hear success.
		for (int i = 0; i < 4; i++) {
			if (i < 2) {
				sender.sendStopRequest(outcomes[i]);
			} else {
				sender.sendServiceRequest(outcomes[i]);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("request " + i, outcomes[i].succeeded);
		}
		standIn.leave();
	}
}
