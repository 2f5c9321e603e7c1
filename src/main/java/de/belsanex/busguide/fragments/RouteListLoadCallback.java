/*
 * LoaderCallback bound to one RouteListFragment: responses go to updateRoutes, and errors go to an
 * error dialog on the fragment's activity carrying the loader's message.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.beans.RoutesRequest;
import de.belsanex.busguide.loader.LoaderCallback;

/**
 * Used for the first load: passes true to updateRoutes, and a cancel leaves the screen.
 */
class RouteListLoadCallback implements LoaderCallback<RoutesRequest> {

	final RouteListFragment fragment;

	RouteListLoadCallback(RouteListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(RoutesRequest routeRequest) {
		// The RoutesRequest is passed on as is; this callback keeps no state of its own.
		fragment.updateRoutes(routeRequest, true);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onError(java.lang.String)
	 */
	@Override
	public void onError(String errorMesage) {
		// BaseDataLoader passes VolleyError.getMessage here, which may be null.
		DialogHelper.displayErrorDialog(fragment.getActivity(), errorMesage);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busguide.loader.LoaderCallback#onCancel()
	 */
	@Override
	public void onCancel() {
		// A cancelled reload pops this screen off the back stack.
		fragment.popBackStack();
	}

}
