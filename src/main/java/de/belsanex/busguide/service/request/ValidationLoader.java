/*
 * Checks the server by requesting its info endpoint and reports a Boolean verdict to a single
 * listener.
 */
package de.belsanex.busguide.service.request;

import android.net.Uri;

import com.android.volley.Response;

import de.belsanex.busguide.AppConstants;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.service.gson.GsonRequest;

/**
 * Requests the server info endpoint to validate the server.
 *
 */
public class ValidationLoader {

    public GsonRequest loadValidation(Response.Listener<Boolean> listener) {
        Uri uri = Uri.parse(AppConstants.SERVER_URL + "/v2/serverInfo").buildUpon().build();

        // The same listener is passed twice. Wrapped in ValidationListener, it gets true on
        // success. As resultListener, it gets errorCode != 3000 from ValidationRequest's
        // getErrorCode override on errors.
        ValidationRequest request = new ValidationRequest(this, uri.toString(), null,
                new ValidationListener(this, listener),
                null,
                listener);

        AppController.getInstance().addToRequestQueue(request);
        return request;
    }
}
