/*
 * Loads the route of a bus from a given location through RouteLoader, setting the loading-route
 * message on the base loader but no no-data message.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.service.request.RouteLoader;
import de.belsanex.nimmbus.R;

/**
 * The route load task loads the route of the given bus at the given location.
 *
 */
public class RouteLoadTask extends BaseDataLoader<Route> {

	public RouteLoadTask(Context context, LoaderCallback<Route> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_loading_route);
	}

	@Override
	protected Request loadData(Object... args) {
		// args[0] must be a Bus and args[1] a Location; results go straight to this loader's
		// listener without any post-processing.
		return new RouteLoader().loadRoute(
				(Bus) args[0], (Location) args[1],
				getListener(), getErrorListener());
	}

}
