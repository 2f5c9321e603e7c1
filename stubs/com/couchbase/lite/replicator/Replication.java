package com.couchbase.lite.replicator;

import android.util.Log;

import com.couchbase.lite.Database;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): a one-shot pull
 * replication. start() fetches GET remote/_all_docs?include_docs=true (CouchDB's answer:
 * {"rows":[{"id","doc":{...}}]}) on its own thread, stores each document (JSON arrays become
 * ArrayLists, objects Maps) and reports: active with the count of changes, then stopped with all
 * of them completed, or stopped with none after an error.
 */
public class Replication {

	public enum ReplicationStatus {
		REPLICATION_STOPPED, REPLICATION_IDLE, REPLICATION_ACTIVE
	}

	public interface ChangeListener {
		void changed(ChangeEvent event);
	}

	public static class ChangeEvent {
		private final Replication source;

		ChangeEvent(Replication source) {
			this.source = source;
		}

		public Replication getSource() {
			return source;
		}
	}

	private final Database database;
	private final URL remote;
	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
	private volatile ReplicationStatus status = ReplicationStatus.REPLICATION_STOPPED;
	private volatile int changesCount;
	private volatile int completedChangesCount;

	public Replication(Database database, URL remote) {
		this.database = database;
		this.remote = remote;
	}

	public void addChangeListener(ChangeListener changeListener) {
		changeListeners.add(changeListener);
	}

	public ReplicationStatus getStatus() {
		return status;
	}

	public int getChangesCount() {
		return changesCount;
	}

	public int getCompletedChangesCount() {
		return completedChangesCount;
	}

	public void start() {
		status = ReplicationStatus.REPLICATION_ACTIVE;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				pull();
			}
		}, "Replication " + remote);
		thread.setDaemon(true);
		thread.start();
	}

	private void pull() {
		try {
			List<Map<String, Object>> documents = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : fetchRows()) {
				documents.add((Map<String, Object>) row.get("doc"));
			}
			changesCount = documents.size();
			notifyListeners();
			for (Map<String, Object> document : documents) {
				database.putDocument(document);
			}
			completedChangesCount = documents.size();
		} catch (Exception e) {
			Log.w("Replication", "pull from " + remote + " failed", e);
		}
		status = ReplicationStatus.REPLICATION_STOPPED;
		notifyListeners();
	}

	private List<Map<String, Object>> fetchRows() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(remote + "/_all_docs?include_docs=true").openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			Map<String, Object> answer = new Gson().fromJson(reader, Map.class);
			return (List<Map<String, Object>>) answer.get("rows");
		} finally {
			connection.disconnect();
		}
	}

	private void notifyListeners() {
		for (ChangeListener changeListener : changeListeners) {
			changeListener.changed(new ChangeEvent(this));
		}
	}
}
