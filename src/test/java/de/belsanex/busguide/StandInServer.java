package de.belsanex.busguide;

import stubserver.StubServer;

/**
 * One stand-in routing server for the whole test run. AppConstants reads "busguide.server" once,
 * so every test that talks to the server takes its URL from here: it starts the server and sets
 * the property only when nothing has set it yet, and leaves the server running (daemon threads).
 */
public final class StandInServer {

	private static StubServer server;

	private StandInServer() {
	}

	public static synchronized String url() {
		String url = System.getProperty("busguide.server");
		if (url == null) {
			server = StubServer.start(0);
			url = "http://127.0.0.1:" + server.getPort();
			System.setProperty("busguide.server", url);
		}
		return url;
	}

	/**
	 * The server this class started (null when another class set the property first).
	 */
	public static StubServer server() {
		return server;
	}
}
