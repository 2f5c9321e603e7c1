package de.belsanex.busguide.service.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.service.gson.GsonRequest;

class ValidationRequest extends GsonRequest<Object> {
    final ValidationLoader loader;
    final Response.Listener resultListener;

    /**
     * resultListener receives the Boolean verdict, and listener handles normal success.
     */
    ValidationRequest(ValidationLoader loader, String url, TypeToken<Object> type, Response.Listener<Object>
            listener, Response.ErrorListener errorListener, Response.Listener
                              resultListener) {
        super(url, type, listener, errorListener);
        this.loader = loader;
        this.resultListener = resultListener;
    }

    // Every error code except 3000 still counts as a valid server.
    @Override
    protected int getErrorCode(VolleyError error) {
        // The code from the superclass is returned unchanged. Reporting to resultListener is a side
        // effect of each call here.
        int errorCode = super.getErrorCode(error);
        resultListener.onResponse(errorCode != 3000);
        return errorCode;
    }
}
