/*
 * Receives a routes response for a RoutesTask, computes walkway distances on it first and then
 * passes the same object to the task's listener.
 */
package de.belsanex.busguide.tasks;

import com.android.volley.Response;

import de.belsanex.busguide.beans.RoutesRequest;

class RoutesResponseListener implements Response.Listener<RoutesRequest> {

	final RoutesTask task;

	RoutesResponseListener(RoutesTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(RoutesRequest response) {
		task.initRouteRequest(response);
		task.getListener().onResponse(response);
	}
}
