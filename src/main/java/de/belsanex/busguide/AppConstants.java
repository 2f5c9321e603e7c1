package de.belsanex.busguide;

/**
 * Has no members but constants and is final, so it cannot be subclassed.
 */
public final class AppConstants  {

    /**
     * Base URL of the routing server; the system property "busguide.server" points it elsewhere.
     */
    public static final String SERVER_URL = System.getProperty("busguide.server", "https://routing.transit.example");
}
