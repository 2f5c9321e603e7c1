/*
 * Gives tests a local bus-data source. The first sync starts one HttpServer on a free loopback
 * port, kept in a static field for the rest of the run, and each request rebuilds the answer from
 * busdata.json plus the documents passed to add. sync then points the system property at that
 * server, creates the BusDatabase and polls until the given buses parse with their names.
 */
package de.belsanex.busaccess.api.scanner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.mapper.database.BusDatabase;
import de.belsanex.busaccess.api.scanner.protocol.BusRecordParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests: serves the bus-data documents (busdata.json, plus any added) as CouchDB's _all_docs
 * from 127.0.0.1, points busaccess.sync at them and syncs the app's BusDatabase.
 */
public final class BusData {

	private static HttpServer server;
	/**
	 * Copy-on-write because the server thread iterates it while a test may add; nothing here
	 * clears it, so added documents stay for later tests.
	 */
	private static final List<JsonElement> addedDocuments = new CopyOnWriteArrayList<>();

	private BusData() {
	}

	public static void add(String documentJson) {
		addedDocuments.add(JsonParser.parseString(documentJson));
	}

	/**
	 * Syncs and waits until the given buses' records parse with every name they send.
	 */
	public static void sync(BusStandIn... buses) throws Exception {
		// The class lock keeps two threads from starting two servers.
		synchronized (BusData.class) {
			if (server == null) {
				// Port 0 lets the system choose a free port, read back below.
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/v2/busdata/_all_docs", exchange -> {
					byte[] body = allDocs().getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().set("Content-Type", "application/json");
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				});
				server.start();
			}
		}
		System.setProperty("busaccess.sync", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/busdata");
		BusDatabase.getInstance().create(RuntimeEnvironment.getApplication());
		await(() -> {
			for (BusStandIn bus : buses) {
				try {
					Bus parsed = new BusRecordParser().parse(bus.getScanRecord());
					// A bus counts as ready when line number and destination parse, plus the next
					// stop when it sends one; any exception means not yet.
					if (parsed.getShortLineNumber() == null || parsed.getDestination() == null || bus.sendsNextStop() && parsed.getNextStop() == null) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * Bounded wait for what other threads (sync, emitters) do.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// 500 rounds of 20 ms cap the wait near 10 seconds.
			if (i == 500) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	private static String allDocs() {
		JsonArray documents = JsonParser.parseReader(new InputStreamReader(BusData.class.getResourceAsStream("busdata.json"), StandardCharsets.UTF_8)).getAsJsonArray();
		addedDocuments.forEach(documents::add);
		JsonArray rows = new JsonArray();
		for (JsonElement document : documents) {
			JsonObject row = new JsonObject();
			// Every document needs a string _id, used as both id and key of its row.
			String id = document.getAsJsonObject().get("_id").getAsString();
			row.addProperty("id", id);
			row.addProperty("key", id);
			JsonObject value = new JsonObject();
			// The revision follows the document's hash, so a changed document gets a new rev.
			value.addProperty("rev", "1-" + Integer.toHexString(document.hashCode()));
			row.add("value", value);
			row.add("doc", document);
			rows.add(row);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("total_rows", rows.size());
		answer.add("rows", rows);
		return answer.toString();
	}
}
