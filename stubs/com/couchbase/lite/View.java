package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): an index built
 * by a map function. updateIndex maps only the documents changed since the last indexing; each
 * mapped document gets a fresh row list that its emits fill, even after map has returned.
 */
public class View {

	private final Database database;
	private final String name;
	private Mapper mapper;
	private String version;
	private long indexedSequence;
	private final Map<String, List<QueryRow>> rowsByDocument = new ConcurrentHashMap<String, List<QueryRow>>();

	View(Database database, String name) {
		this.database = database;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * A new version drops the index, so the next updateIndex maps every document again.
	 */
	public synchronized void setMap(Mapper mapper, String version) {
		this.mapper = mapper;
		if (!version.equals(this.version)) {
			this.version = version;
			indexedSequence = 0;
			rowsByDocument.clear();
		}
	}

	public synchronized void updateIndex() throws CouchbaseLiteException {
		if (mapper == null) {
			throw new CouchbaseLiteException("View " + name + " has no map function");
		}
		long sequence = database.getLastSequence();
		for (Map.Entry<String, Map<String, Object>> document : database.getDocumentsChangedSince(indexedSequence).entrySet()) {
			final List<QueryRow> rows = new CopyOnWriteArrayList<QueryRow>();
			rowsByDocument.put(document.getKey(), rows);
			mapper.map(document.getValue(), new Emitter() {
				@Override
				public void emit(Object key, Object value) {
					rows.add(new QueryRow(key, value));
				}
			});
		}
		indexedSequence = sequence;
	}

	public Query createQuery() {
		return new Query(this);
	}

	List<QueryRow> rows() {
		List<QueryRow> rows = new ArrayList<QueryRow>();
		for (List<QueryRow> documentRows : rowsByDocument.values()) {
			rows.addAll(documentRows);
		}
		return rows;
	}
}
