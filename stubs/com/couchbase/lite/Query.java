package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): a look-up of a
 * view's rows by key; keys match when they are equal (lists element by element).
 */
public class Query {

	private final View view;
	private List<Object> keys;

	Query(View view) {
		this.view = view;
	}

	public void setKeys(List<Object> keys) {
		this.keys = keys;
	}

	public QueryEnumerator run() {
		List<QueryRow> found = new ArrayList<QueryRow>();
		for (QueryRow row : view.rows()) {
			if (keys.contains(row.getKey())) {
				found.add(row);
			}
		}
		return new QueryEnumerator(found);
	}
}
