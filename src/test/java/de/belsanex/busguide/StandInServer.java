package de.belsanex.busguide;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.types.LocationType;

import stubserver.StubServer;

/**
 * One stand-in routing server for the whole test run, also the app's bus-data sync source.
 * AppConstants reads "busguide.server" once, so every test that talks to the server takes its URL
 * from here: it starts the server and sets the property only when nothing has set it yet, and
 * leaves the server running (daemon threads).
 */
public final class StandInServer {

	/**
	 * Stays null when "busguide.server" was already set, so callers of server() must cope with
	 * null.
	 */
	private static StubServer server;

	private StandInServer() {
	}

	/**
	 * Synchronized so two callers cannot both find the property unset and start two servers.
	 */
	public static synchronized String url() {
		String url = System.getProperty("busguide.server");
		if (url == null) {
			// Port 0 lets the server take any free port, and the URL is built from the port it
			// actually bound.
			server = StubServer.start(0);
			url = "http://127.0.0.1:" + server.getPort();
			System.setProperty("busguide.server", url);
		}
		// Set on every call, so the sync source always follows whichever routing URL is in force.
		System.setProperty("busaccess.sync", url + "/v2/busdata");
		return url;
	}

	/**
	 * The server this class started (null when another class set the property first).
	 */
	public static StubServer server() {
		return server;
	}

	/**
	 * A stop of the server's town, as the station pickers hand it on.
	 */
	public static Station stop(String id, String name, double latitude, double longitude) {
		Station station = new Station();
		station.setId(id);
		station.setName(name);
		station.setLocality("Wiesenbach");
		station.setType(LocationType.Stop.getValue());
		station.setLatitude(latitude);
		station.setLongitude(longitude);
		return station;
	}
}
