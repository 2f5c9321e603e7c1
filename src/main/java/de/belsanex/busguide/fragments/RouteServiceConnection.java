/*
 * Connects the route detail fragment to the route service: on connection it stores the service
 * from the RouteBinder and marks the fragment bound, and on disconnection clears only the bound
 * flag.
 */
package de.belsanex.busguide.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.belsanex.busguide.service.RouteBinder;

class RouteServiceConnection implements ServiceConnection {

    final RouteDetailFragment fragment;

    RouteServiceConnection(RouteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the service to return a RouteBinder from onBind; a null binder leaves
        // routeService unchanged.
        RouteBinder binder = (RouteBinder) service;
        // get the route service instance
        if (binder != null) {
            fragment.routeService = binder.getService();
        }
        fragment.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        fragment.serviceBound = false;
    }
}
