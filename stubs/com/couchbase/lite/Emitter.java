package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite 1.x (a small pure-Java document store, see README): adds one row to
 * the index of the view whose map function received it. Emits may come later and from other
 * threads.
 */
public interface Emitter {

	void emit(Object key, Object value);
}
