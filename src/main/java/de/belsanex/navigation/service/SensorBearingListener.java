/*
 * Receives orientation sensor events for the navigation service and stores the first value as the
 * service's heading. Once a matched location exists, every non-null delegate gets a bearing from
 * the route: bearingToTrackWithHeading in WaitForRoute and bearingToWaypointWithHeading in
 * RouteNavigation. In any other state only the heading is updated.
 */
package de.belsanex.navigation.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import de.belsanex.navigation.listener.NavigationListener;
import de.belsanex.navigation.enums.NavigationState;

import java.util.ArrayList;

class SensorBearingListener implements SensorEventListener {
    final NavigationService service;

    SensorBearingListener(NavigationService service) {
        this.service = service;
    }

    // --------------------------------------------------------------------------------------------
    // Implements SensorEventListener
    // --------------------------------------------------------------------------------------------

    @Override
    public void onSensorChanged(SensorEvent event) {
        service.heading = event.values[0];
        // No bearing is sent until a first matched location exists.
        if (service.matchedLocation != null) {
            if (service.state == NavigationState.WaitForRoute) {
                // The delegates are copied before the loop, so a delegate that adds or removes
                // itself during onBearingChanged does not break the iteration.
                ArrayList<NavigationListener> delegates = new ArrayList<>(service.delegates);
                for (NavigationListener delegate : delegates) {
                    if (delegate != null)
                        delegate.onBearingChanged(service.route.bearingToTrackWithHeading(service.heading));
                }
            } else if (service.state == NavigationState.RouteNavigation) {
                ArrayList<NavigationListener> delegates = new ArrayList<>(service.delegates);
                for (NavigationListener delegate : delegates) {
                    if (delegate != null)
                        delegate.onBearingChanged(service.route.bearingToWaypointWithHeading(service.heading));
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
