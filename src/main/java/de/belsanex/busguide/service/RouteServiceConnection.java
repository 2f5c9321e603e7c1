/*
 * Links RouteService to the bound NavigationService by writing into its package-private fields: on
 * connection it stores the service taken from the binder and registers the route service as its
 * delegate, and on disconnection it clears the bound flag.
 */
package de.belsanex.busguide.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.belsanex.navigation.service.NavigationBinder;

class RouteServiceConnection implements ServiceConnection {

	final RouteService routeService;

	RouteServiceConnection(final RouteService routeService) {
		this.routeService = routeService;
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		// onWalkwayDestination reads this flag to decide whether to drop the delegate and unbind.
		routeService.bound = true;
		final NavigationBinder binder = (NavigationBinder) service;
		routeService.navigationService = binder.getService();
		routeService.navigationService.setDelegate(routeService);
		routeService.navigationService.setReadNavigationFinished(false);
		routeService.navigationService.notifyDelegate();
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		routeService.bound = false;
	}
}
