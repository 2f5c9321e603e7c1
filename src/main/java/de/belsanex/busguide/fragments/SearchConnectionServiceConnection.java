/*
 * Service connection for SearchConnectionFragment. It stores the bound route service in the
 * fragment, asks the fragment to open a route if one is available, and keeps the fragment's bound
 * flag current.
 */
package de.belsanex.busguide.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.belsanex.busguide.service.RouteBinder;

class SearchConnectionServiceConnection implements ServiceConnection {

	final SearchConnectionFragment fragment;

	SearchConnectionServiceConnection(SearchConnectionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName cn, IBinder binder) {
		RouteBinder routeBinder = (RouteBinder) binder;
		if (routeBinder != null) {
			fragment.routeService = routeBinder.getService();
			fragment.openRouteIfAvailable();
		}
		// This is set even when the binder is null.
		fragment.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName cn) {
		fragment.bound = false;
	}
}
