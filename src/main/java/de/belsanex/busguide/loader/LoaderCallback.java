/*
 * Callback contract generic in the result type, so onResponse receives exactly what the loader
 * produced.
 */
package de.belsanex.busguide.loader;

/**
 * Receives the outcome of a BaseDataLoader on the UI thread: the result, an error text, or the
 * user's cancel of the loading dialog.
 */
public interface LoaderCallback<T> {

	void onResponse(T result);

	void onError(String message);

	void onCancel();
}
