/*
 * Receives the routes of a NamedRoutesTask, fills in walkway distances through initRouteRequest
 * and only then hands the same response object to the task's listener.
 */
package de.belsanex.busguide.tasks;

import com.android.volley.Response;

import de.belsanex.busguide.beans.RoutesRequest;

class NamedRoutesResponseListener implements Response.Listener<RoutesRequest> {

	final NamedRoutesTask task;

	NamedRoutesResponseListener(NamedRoutesTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(RoutesRequest response) {
		task.initRouteRequest(response);
		task.getListener().onResponse(response);
	}
}
