/*
 * Exercises BusDatabase's sync and its map functions. The first test adds a stations document with
 * a fresh stop id, syncs, and waits until the listener has heard the end and syncing has stopped.
 * It then parses a protocol-8 record naming that stop to see that the stop's name reached the
 * views. The second test feeds each mapper one document of its type and checks that it emits
 * exactly once, on the calling thread.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.couchbase.lite.Mapper;

import de.belsanex.busaccess.api.scanner.BusData;
import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.busaccess.api.scanner.protocol.BusRecordParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bus-data sync: pulled documents reach the views, and the sync listener hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusDatabaseTest {

	/**
	 * Set by the sync listener, possibly on another thread, and polled by the waiting test, hence
	 * volatile.
	 */
	private volatile boolean started;
	private volatile boolean finished;

	@Test
	public void syncPullsTheDocumentsIntoTheViewsAndTellsTheListener() throws Exception {
		final BusDatabase database = BusDatabase.getInstance();
		database.setOnCouchbaseSyncListener(new SyncListener() {
			@Override
			public void onSyncStarted() {
				started = true;
			}

			@Override
			public void onSyncFinished() {
				finished = true;
			}
		});
		String stop = String.format("%016x_1", System.nanoTime());
		BusData.add("{\"_id\": \"stations-" + stop + "\", \"type\": \"stations\", \"name\": null, \"data\": [{\"id\": \"" + stop + "\", \"text\": \"Neue Haltestelle\"}]}");
		BusStandIn bus = new BusStandIn(8, "4124", "17_1", stop, 0);

		BusData.sync(bus);
		// Both conditions must hold: the listener has heard the end, and the database no longer
		// reports syncing.
		BusData.await(() -> finished && !database.isSyncing());

		assertTrue(started);
		assertEquals("Neue Haltestelle", new BusRecordParser().parse(bus.getScanRecord()).getNextStop());
	}

	@Test
	public void eachMapFunctionEmitsOnTheIndexersThreadBeforeReturning() {
		BusDatabase database = BusDatabase.getInstance();
		Mapper[] mappers = {new LinenumberMapFunction(database), new FixedLinenumbersMapFunction(database),
				new FixedDestinationsMapFunction(database), new StationsMapFunction(database), new TransportationCompanyMapFunction(database)};
		String[] types = {"linenumber", "fixed_lines", "fixed_destinations", "stations", "transportation_company_list"};
		for (int i = 0; i < mappers.length; i++) {
			Map<String, Object> document = new HashMap<>();
			document.put("type", types[i]);
			document.put("data", new ArrayList<>(List.of(Map.of("id", 1, "type", "bus", "text", "A"))));
			List<Thread> emits = new ArrayList<>();
			// The emitter records the calling thread. An emit from another thread, or one made
			// after map returns, would make the list differ.
			mappers[i].map(document, (key, value) -> emits.add(Thread.currentThread()));
			// types[i] in the message names the mapper that failed.
			assertEquals(types[i], List.of(Thread.currentThread()), emits);
		}
	}
}
