/*
 * Loads routes like RoutesTask but from two strings and a boolean instead of two stations and a
 * trip date, reusing its walkway-distance step.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;

import com.android.volley.Request;

import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.request.RouteLoader;

public class NamedRoutesTask extends RoutesTask {

    public NamedRoutesTask(Context context, LoaderCallback<RoutesRequest> listener) {
        super(context, listener);
    }

    @Override
    protected Request loadData(Object... args) {
        // args must be a String, a String and a boolean; a null third argument fails when unboxed.
        return new RouteLoader().loadRoutesRequest((String) args[0], (String) args[1], (boolean) args[2],
                new NamedRoutesResponseListener(this), getErrorListener());
    }

}
