/*
 * Bridges Volley's error callback to the loader, handing each VolleyError unchanged to
 * deliverError on its BaseDataLoader.
 */
package de.belsanex.busguide.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoaderErrorListener implements Response.ErrorListener {

	final BaseDataLoader<?> loader;

	LoaderErrorListener(BaseDataLoader<?> loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		loader.deliverError(error);
	}
}
