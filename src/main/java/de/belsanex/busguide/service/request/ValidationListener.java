/*
 * Success listener for the server-info request that ignores the parsed body and reports true to
 * the wrapped listener.
 */
package de.belsanex.busguide.service.request;

import com.android.volley.Response;

class ValidationListener implements Response.Listener<Object> {
    final ValidationLoader loader;
    final Response.Listener listener;

    ValidationListener(ValidationLoader loader, Response.Listener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object o) {
        // Any successful parse counts as a valid server, whatever the body contains.
        listener.onResponse(true);
    }
}
