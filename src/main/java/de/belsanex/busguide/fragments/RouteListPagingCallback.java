/*
 * Wired like RouteListLoadCallback except for the updateRoutes flag and the cancel case; errors
 * show the same dialog.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.loader.LoaderCallback;

/**
 * Used for paging to earlier or later connections: passes false to updateRoutes, and a cancel does
 * nothing.
 */
class RouteListPagingCallback implements LoaderCallback<RoutesRequest> {

	final RouteListFragment fragment;

	RouteListPagingCallback(RouteListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(RoutesRequest routeRequest) {
		fragment.updateRoutes(routeRequest, false);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onError(java.lang.String)
	 */
	@Override
	public void onError(String errorMesage) {
		DialogHelper.displayErrorDialog(fragment.getActivity(), errorMesage);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onCancel()
	 */
	@Override
	public void onCancel() {
	}
}
