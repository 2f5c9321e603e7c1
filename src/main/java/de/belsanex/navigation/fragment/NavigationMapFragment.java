package de.belsanex.navigation.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.belsanex.bearing.util.BearingCalculator;
import de.belsanex.navigation.NavigationDrawables;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.basic.GoogleMapFragment;
import de.belsanex.navigation.util.NavigationSettings;

import java.util.ArrayList;

/**
 * This class displays a Google map and also serves navigation related features.
 */

public class NavigationMapFragment extends GoogleMapFragment implements SensorEventListener {

    /**
     * setBearing reads this. While it is null, sensor events do not move the camera.
     */
    Location currentLocation;
    UserInteractionListener updateListener;

    /**
     * The previous smoothed heading, fed back into BearingCalculator on every sensor event.
     */
    private float bearing = 0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Display the map
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Wraps a map in a TouchInterceptFrameLayout so that we can detect when the user has been interacting with the map.
        final TouchInterceptFrameLayout touchInterceptFrameLayout;
        // Wraps the map view so touches can be intercepted and reported to
        // CenterOnMapInteractionListener.
        touchInterceptFrameLayout = new TouchInterceptFrameLayout(this, getActivity(),
                new CenterOnMapInteractionListener(this));
        // Add the map's unique view to the Layout.
        touchInterceptFrameLayout.addView(view);

        return touchInterceptFrameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so orientation events stop while paused.
        // SENSOR_DELAY_FASTEST moves the camera on every event.
        final SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION is deprecated, hence the suppressed warning.
        @SuppressWarnings("deprecation")
        final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onPause() {
        super.onPause();
        final SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);

    }

    /**
     * The method clears the previous map and works on the latest version
     * @param trackPoints coordinates of the track
     */
    public void reloadMap(ArrayList<TrackPoint> trackPoints) {

        // Without a GoogleMap, nothing is cleared or drawn. Drawing waits for the map-loaded
        // callback, and GoogleMap holds only one such callback, so a later reload replaces an
        // earlier one.
        final GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            // Clear the map
            googleMap.clear();

            // Add the track to the map
            drawTrackOnLoad(googleMap, trackPoints);
        }
    }

    /**
     * The method draws the track on the map
     * @param googleMap to draw on
     * @param trackPoints coordinates of the route
     */
    private void drawTrackOnLoad(GoogleMap googleMap, ArrayList<TrackPoint> trackPoints) {
        // draw the track once the map has been loaded
        googleMap.setOnMapLoadedCallback(new PolylineMapLoadedCallback(this, trackPoints, googleMap));
    }

    /**
     * Setting the update listener
     * @param updateListener
     */
    public void setUpdateMapAfterUserInteraction(UserInteractionListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * The method centers the map on the user's current position
     * @param heading
     */
    public void setBearing(float heading) {

        // getActivity() is null once the fragment is detached, and the preference read needs a
        // Context.
        final FragmentActivity activity = getActivity();

        // Center on position
        // get the current center position from the pref
        if(activity!=null && NavigationSettings.getCenterOnMap(activity)) {
            if(currentLocation != null) {
                centerOnPoint(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), heading);
            }
        }
    }

    /**
     * The method centers the map on concrete point
     * @param center coordinates to center
     * @param bearing to rotate
     */
    public void centerOnPoint(final LatLng center, float bearing) {
        final GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            final CameraPosition cameraPosition = googleMap.getCameraPosition();

            // Zoom is read back from the camera so that recentering never changes it.
            // keep the current zoom
            final float zoom = cameraPosition.zoom;

            // only rotate when the bearing has changed
            final float currentBearing = cameraPosition.bearing;
            // Exact float comparison: any change in bearing rebuilds the camera from target, zoom
            // and bearing only, and tilt is not set in the builder. The else branch keeps zoom,
            // bearing and tilt.
            if(currentBearing != bearing) {

                // update with rotation
                final CameraPosition newCameraPosition = new CameraPosition.Builder()
                        .target(center)
                        .zoom(zoom)
                        .bearing(bearing)
                        .build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));


            } else {

                // just update the center - keep zoom and rotation
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(center));
            }
        }
    }

    /**
     * Add a new finish marker on the map.
     *
     * @param latLng	coordinate to draw the marker
     */
    @SuppressWarnings("unused")
    void addMarker(String title, LatLng latLng) {
        final GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {

            final MarkerOptions marker = new MarkerOptions()
                    .position(latLng).title(title);

            marker.icon(BitmapDescriptorFactory.fromResource(NavigationDrawables.finish_for_map));
            // Anchor fractions of the icon: 35% from the left edge and at the bottom edge sit on
            // latLng.
            marker.anchor(0.35f, 1.0f);
            googleMap.addMarker(marker);
        }
    }

    /**
     * An overload: an int second argument selects zoom, a float selects bearing. Example:
     * centerOnPoint(c, 15) zooms to 15, while centerOnPoint(c, 15f) rotates to 15 degrees.
     */
    public void centerOnPoint(LatLng center, int zoom) {
        final GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
        }
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        final float[] values = sensorEvent.values;
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
        final float currentBearing = values[0];

        // calculate the new heading from the previous one and the sensor value
        bearing = BearingCalculator.calculateHeading(bearing, currentBearing);

        setBearing(bearing);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // nothing
    }
}
