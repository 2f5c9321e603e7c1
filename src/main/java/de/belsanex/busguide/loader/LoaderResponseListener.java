/*
 * Bridges Volley's success callback to the loader, passing each typed response to deliverResponse
 * on its BaseDataLoader.
 */
package de.belsanex.busguide.loader;

import com.android.volley.Response;

class LoaderResponseListener<T> implements Response.Listener<T> {

	final BaseDataLoader<T> loader;

	LoaderResponseListener(BaseDataLoader<T> loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(T response) {
		loader.deliverResponse(response);
	}
}
