package com.couchbase.lite;

import java.util.Map;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): a view's map
 * function, called once per document when the view indexes it.
 */
public interface Mapper {

	void map(Map<String, Object> document, Emitter emitter);
}
