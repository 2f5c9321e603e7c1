package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): one emitted
 * key and value of a view.
 */
public class QueryRow {

	private final Object key;
	private final Object value;

	QueryRow(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
