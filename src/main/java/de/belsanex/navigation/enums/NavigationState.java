/*
 * Four states of a navigation session, reported through NavigationListener.onStateChanged.
 */
package de.belsanex.navigation.enums;

public enum NavigationState {

    WaitForGPS,
    WaitForRoute,
    RouteNavigation,
    NavigationFinished
}
