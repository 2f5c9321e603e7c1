/*
 * Result of a route search: the candidate routes plus request and session identifiers, readable
 * through getters only.
 */
package de.belsanex.busguide.beans;

import java.util.List;

public class RoutesRequest {

    private String requestID;
    private String sessionID;
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getRequestID() {
        return requestID;
    }
}
