/*
 * Builds a Volley GET request whose JSON body is turned into an object of a caller-given type with
 * Gson. The type comes from the TypeToken at construction, and parseNetworkResponse uses it on a
 * background thread. A success then goes through deliverResponse to the listener. Failures pass
 * through deliverError, which swaps the Volley error for a new VolleyError whose message is a
 * localized string, the server's message or an empty string. getErrorCode reads a numeric
 * "errorCode" field from the error body, and getErrorMessage maps it to a resource string, sends
 * it to the crash reporter, or both.
 */
package de.belsanex.busguide.service.gson;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.belsanex.busguide.application.AppController;
import de.belsanex.nimmbus.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the parsed result type; only the TypeToken decides how Gson builds it.
 */
public class GsonRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private Type type;
    private final Context context;
    private final Gson gson;

    /**
     * A null typeToken leaves type null, so a success delivers null instead of a parsed body.
     */
    public GsonRequest(String url, TypeToken typeToken, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);

        // The application context is used to resolve error strings when deliverError runs.
        this.context = AppController.getInstance().getApplicationContext();

        if (typeToken != null) {
            this.type = typeToken.getType();
        }
        // Dates must have no zone and no fraction, so Gson reads them in the device's default time
        // zone.
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        this.listener = listener;

        // The timeout is 30000 ms with one retry. With a backoff multiplier of 1.0, the retry's
        // timeout grows by 30000 * 1.0 to 60000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        Log.d("GsonRequest", url);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * Every error reaches the parent as a new VolleyError that carries only a message, so
     * listeners lose the status code and body.
     */
    @Override
    public void deliverError(VolleyError error) {
        String errorString = "";

        if (error != null) {

            error.printStackTrace();

            // Timeouts are checked before no-connection errors, and both are checked before
            // looking at a body, so those cases always get a fixed localized text.
            if (error instanceof TimeoutError) {
                errorString = context.getString(R.string.error_no_internet_time_out);

            } else if (error instanceof NoConnectionError) {
                errorString = context.getString(R.string.error_no_server_connection);

            } else if (error.networkResponse != null && error.networkResponse.data != null) {

                // The body is present here, so the message depends on the server's errorCode and
                // may be empty.
                errorString = getErrorMessage(error);

            } else {

                // This branch also covers a ParseError from parseNetworkResponse, since such an
                // error carries no network response.
                errorString = error.getMessage();
                error.printStackTrace();
            }
        }
        super.deliverError(new VolleyError(errorString));
    }

    /**
     * Returns a user-facing text only for codes 1002, 2000, 2001 and 3000. Every other code yields
     * an empty string, and most of them are logged with their raw body instead.
     */
    private String getErrorMessage(VolleyError error) {
        String errorString = "";
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {

            // The bytes are decoded with the platform default charset, not the charset from the
            // response headers.
            String errorJson = new String(error.networkResponse.data);

            int errorCode = getErrorCode(error);

            switch (errorCode) {

                case 0:
                    logError(0, errorJson);
                    break;

                case 1000:
                    logError(1000, errorJson);
                    break;

                // Code 1001 is neither shown nor logged.
                case 1001:
                    break;

                case 1002:
                    errorString = context.getString(R.string.error_otp_outside_map);
                    // falls through: also logged as 1003

                case 1003:
                    logError(1003, errorJson);
                    break;

                case 1004:
                    logError(1004, errorJson);
                    break;

                case 2000:
                    errorString = context.getString(R.string.error_efa_error);
                    break;

                case 2001:
                    errorString = context.getString(R.string.error_efa_session_expired);
                    break;

                case 3000:
                    errorString = context.getString(R.string.error_version_error);
                    break;

                default:
                    // This also catches -1, which getErrorCode returns when the body is not JSON
                    // or has no integer errorCode.
                    logError(errorCode, errorJson);
                    break;
            }
        }
        return errorString;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // The cache headers are still parsed here, so a bodiless success can be cached like a
            // parsed one.
            if (type == null) {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            }

            // A body that Gson cannot map to the type throws JsonSyntaxException, which becomes a
            // ParseError below.
            return Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {

            return Response.error(new ParseError(e));

        } catch (JsonSyntaxException e) {

            return Response.error(new ParseError(e));
        }
    }

    /**
     * The exception is created only as a carrier, so the code and the raw body appear as one
     * message in the crash report.
     */
    private void logError(int errorNumber, String error) {
        Exception exception = new Exception("ErrorCode " + errorNumber + " " + error);
        exception.printStackTrace();
        Crashlytics.logException(exception);
    }

    /**
     * Returns -1 when there is no body or the body cannot be read as JSON. The JSON failure is
     * also reported to the crash reporter.
     */
    protected int getErrorCode(VolleyError error) {
        int errorCode = -1;

        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {

            String errorJson = new String(error.networkResponse.data);

            try {

                JSONObject jsonObject = new JSONObject(errorJson);
                // getInt also throws JSONException if the field is missing or not numeric, so
                // those cases also return -1.
                errorCode = jsonObject.getInt("errorCode");

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return errorCode;
    }
}
