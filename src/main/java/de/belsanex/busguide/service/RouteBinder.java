package de.belsanex.busguide.service;

import android.os.Binder;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Service Binder
 */
public class RouteBinder extends Binder implements Serializable {

	/**
	 * Gives bound clients the RouteService instance itself, which only works within the same
	 * process.
	 */
	final RouteService routeService;

	/**
	 * Constructor.
	 *
	 * @param routeService Service
	 */
	public RouteBinder(@NonNull final RouteService routeService) {
		super();
		this.routeService = routeService;
	}

	/**
	 * Getter for the {@link RouteService}.
	 *
	 * @return Service
	 */
	@NonNull
	public RouteService getService() {
		return routeService;
	}
}
