/*
 * Runs once the map has loaded: draws the route given as track points as one styled polyline, puts
 * a destination marker on the last point and moves the camera so the whole route is visible. It
 * then registers MyLocationChangeListener, which reaches the map fragment through this object, so
 * the map's location fixes are handled only after this callback has run. With a null list only
 * that listener is registered; with an empty list the method returns before registering it.
 */
package de.belsanex.navigation.fragment;

import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationDimens;
import de.belsanex.navigation.NavigationStrings;
import de.belsanex.navigation.beans.TrackPoint;

import java.util.ArrayList;

class PolylineMapLoadedCallback implements GoogleMap.OnMapLoadedCallback {
    final NavigationMapFragment mapFragment;
    final ArrayList<TrackPoint> trackPoints;
    final GoogleMap map;

    PolylineMapLoadedCallback(NavigationMapFragment mapFragment, ArrayList<TrackPoint> trackPoints, GoogleMap map) {
        this.mapFragment = mapFragment;
        this.trackPoints = trackPoints;
        this.map = map;
    }

    // --------------------------------------------------------------------------------------------
    // Implement GoogleMap.OnMapLoadedCallback
    // --------------------------------------------------------------------------------------------

    @Override
    public void onMapLoaded() {
        if (trackPoints != null) {
            // Trackpoints holen
            int length = trackPoints.size();
            if (length == 0) {
                return;
            }
            // Polyline mit allen Trackpoints erstellen
            PolylineOptions polyOptions = new PolylineOptions();

            // Area-Boundaries berechnen
            LatLngBounds.Builder boundaries = new LatLngBounds.Builder();

            TrackPoint aTrack;
            for (int i = 0; i < length; i++) {
                // Each point feeds both the polyline and the bounds builder, so the camera box
                // covers exactly the drawn route.
                aTrack = trackPoints.get(i);
                LatLng latLng = new LatLng(aTrack.getLat(), aTrack.getLon());
                // Polyline erweitern
                polyOptions.add(latLng);
                boundaries.include(latLng);

                // Only the last index gets a marker, so a route of a single point has that point
                // marked as the destination.
                if (i == length - 1) {
                    // Add Marker for finish
                    mapFragment.addMarker(mapFragment.getString(NavigationStrings.title_marker_destination), latLng);
                }
            }

            // Polyline-Optionen (Farbe + Breite) setzen
            polyOptions.color(mapFragment.getResources().getColor(NavigationColors.navigation_polyline_color));
            polyOptions.width(mapFragment.getResources().getDimension(NavigationDimens.navigation_polyline_width));
            map.addPolyline(polyOptions);

            // Boundingbox rings um Trackpoints holen
            LatLngBounds boundary = boundaries.build();
            // A padding of 200 pixels on each side keeps the route away from the map edges; if the
            // map throws IllegalStateException, for instance because it has no size yet or is too
            // small for that padding, the move is retried once without padding, and a second
            // failure is only logged.
            try {
                // Karten-Bildausschnitt auf Trackpoints anpassen
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundary, 200));
            } catch (IllegalStateException e) {
                Log.e("NavigationMapFragment", "addPolyline", e);
                try {
                    // Retry without padding
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundary, 0));
                } catch (IllegalStateException f) {
                    Log.e("NavigationMapFragment", "addPolyline", f);
                }
            }
        }
        map.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
    }
}
