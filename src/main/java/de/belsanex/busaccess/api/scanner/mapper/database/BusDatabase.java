/*
 * Process-wide singleton whose setup runs in a SyncTask. initViews and startSync both dereference
 * database, so initDatabase must run before them. The map functions and the replication listener
 * call beginView and endView. These update runningViews under the instance lock; the SyncListener
 * hears onSyncStarted when the count leaves 0 and onSyncFinished when it returns to 0.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import android.content.Context;
import android.util.Log;

import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.replicator.Replication;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The bus data (line, destination and stop names by protocol and id) in a Couchbase Lite
 * database, pulled from the sync URL. While any map function emits, the database counts as
 * syncing.
 */
public class BusDatabase {

	private static BusDatabase instance;

	/**
	 * Public and read without the lock by BusDataMapper, which treats null as no data yet.
	 */
	public Database database;
	private SyncListener syncListener;
	private int runningViews;

	private BusDatabase() {
	}

	public static synchronized BusDatabase getInstance() {
		if (instance == null) {
			instance = new BusDatabase();
		}
		return instance;
	}

	/**
	 * Opens the database, registers the views and starts the sync off the main thread.
	 */
	public void create(Context context) {
		new SyncTask(this, context.getApplicationContext()).execute();
	}

	public void setOnCouchbaseSyncListener(SyncListener syncListener) {
		this.syncListener = syncListener;
	}

	public synchronized boolean isSyncing() {
		return runningViews > 0;
	}

	static void initDatabase(BusDatabase busDatabase, Context context) {
		synchronized (busDatabase) {
			// Only the first call opens the database; later calls keep the existing one.
			if (busDatabase.database == null) {
				busDatabase.database = new Manager().getDatabase("busdata");
			}
		}
	}

	void initViews() {
		// Each map is registered with version "1"; Couchbase Lite rebuilds a view's index when
		// this string changes, so it must change whenever a map function does.
		database.getView("LinenumbersByProtocolView").setMap(new LinenumberMapFunction(this), "1");
		database.getView("FixedLinenumbersByProtocolView").setMap(new FixedLinenumbersMapFunction(this), "1");
		database.getView("FixedDestinationsByProtocolView").setMap(new FixedDestinationsMapFunction(this), "1");
		database.getView("STAIONSVIEW").setMap(new StationsMapFunction(this), "1");
		database.getView("TransportationCompanyView").setMap(new TransportationCompanyMapFunction(this), "1");
	}

	void startSync() throws MalformedURLException {
		// The URL comes from the busaccess.sync system property, with a fixed default; a malformed
		// value throws MalformedURLException.
		URL url = new URL(System.getProperty("busaccess.sync", "https://routing.transit.example/v2/busdata"));
		Replication pull = database.createPullReplication(url);
		pull.addChangeListener(new ReplicationChangeListener(this));
		pull.start();
		Log.i("API-DATABASE", "Pull replication from " + url);
	}

	static void beginView(BusDatabase busDatabase, String viewName) {
		SyncListener listener;
		synchronized (busDatabase) {
			Log.d("API-DATABASE", "Begin view " + viewName);
			// Post-increment: only the call that takes the count from 0 to 1 notifies.
			if (busDatabase.runningViews++ != 0) {
				return;
			}
			listener = busDatabase.syncListener;
		}
		// The listener is called after the lock is released, so the callback runs without holding
		// it.
		if (listener != null) {
			listener.onSyncStarted();
		}
	}

	static void endView(BusDatabase busDatabase, String viewName) {
		SyncListener listener;
		synchronized (busDatabase) {
			Log.d("API-DATABASE", "End view " + viewName);
			if (--busDatabase.runningViews != 0) {
				return;
			}
			listener = busDatabase.syncListener;
		}
		if (listener != null) {
			listener.onSyncFinished();
		}
	}
}
