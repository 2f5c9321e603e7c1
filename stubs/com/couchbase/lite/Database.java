package com.couchbase.lite;

import com.couchbase.lite.replicator.Replication;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): documents by
 * "_id" in memory, each with the sequence of its last change, and the views over them.
 */
public class Database {

	private final Map<String, Map<String, Object>> documents = new HashMap<String, Map<String, Object>>();
	private final Map<String, Long> sequences = new HashMap<String, Long>();
	private long lastSequence;
	private final Map<String, View> views = new LinkedHashMap<String, View>();

	public synchronized View getView(String viewName) {
		View view = views.get(viewName);
		if (view == null) {
			view = new View(this, viewName);
			views.put(viewName, view);
		}
		return view;
	}

	public synchronized List<View> getAllViews() {
		return new ArrayList<View>(views.values());
	}

	public Replication createPullReplication(URL remote) {
		return new Replication(this, remote);
	}

	/**
	 * Stores a pulled document under its "_id"; the same content stored again keeps its sequence,
	 * so the views do not map it again.
	 */
	public synchronized void putDocument(Map<String, Object> document) {
		String id = String.valueOf(document.get("_id"));
		if (!document.equals(documents.get(id))) {
			documents.put(id, document);
			sequences.put(id, ++lastSequence);
		}
	}

	synchronized long getLastSequence() {
		return lastSequence;
	}

	synchronized Map<String, Map<String, Object>> getDocumentsChangedSince(long sequence) {
		Map<String, Map<String, Object>> changed = new LinkedHashMap<String, Map<String, Object>>();
		for (Map.Entry<String, Long> entry : sequences.entrySet()) {
			if (entry.getValue() > sequence) {
				changed.put(entry.getKey(), documents.get(entry.getKey()));
			}
		}
		return changed;
	}
}
