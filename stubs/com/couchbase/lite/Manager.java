package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): opens databases
 * by name; they live in memory as long as the manager.
 */
public class Manager {

	private final Map<String, Database> databases = new HashMap<String, Database>();

	public synchronized Database getDatabase(String name) {
		Database database = databases.get(name);
		if (database == null) {
			database = new Database();
			databases.put(name, database);
		}
		return database;
	}
}
