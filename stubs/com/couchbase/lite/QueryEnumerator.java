package com.couchbase.lite;

import java.util.List;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): the rows a
 * query found.
 */
public class QueryEnumerator {

	private final List<QueryRow> rows;

	QueryEnumerator(List<QueryRow> rows) {
		this.rows = rows;
	}

	public int getCount() {
		return rows.size();
	}

	public QueryRow getRow(int index) {
		return rows.get(index);
	}
}
