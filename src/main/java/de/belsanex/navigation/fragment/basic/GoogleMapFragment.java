package de.belsanex.navigation.fragment.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;

import de.belsanex.navigation.service.MapLocationSource;

/**
 * Base fragment including the map
 */
public abstract class GoogleMapFragment extends SupportMapFragment {
    /**
     * The Google Map that is displayed in the fragment.
     */
    private GoogleMap googleMap;

    // --------------------------------------------------------------------------------------------
    // Overrides Fragment
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Maps factories, such as CameraUpdateFactory, before subclasses use them.
        MapsInitializer.initialize(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // getMap() may return null until the map is ready; refreshMap retries on every resume.
        googleMap = getMap();
        refreshMap();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMap();
    }

    // --------------------------------------------------------------------------------------------
    // Force map refresh
    // --------------------------------------------------------------------------------------------

    /**
     * Refresh map
     */
    private void refreshMap() {
        // setUpMap runs on every onCreateView and onResume once the map exists. It must tolerate
        // repeated calls, and each call installs a new MapLocationSource.
        if (googleMap == null) {
            googleMap = getMap();
        }
        if (googleMap != null) {
            setUpMap();
        }
    }

    /**
     * Configures the map; called from {@link #onCreateView} and {@link #onResume()}
     * once the GoogleMap instance is available.
     */
    protected void setUpMap() {
        // Normal map type
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Show own location
        googleMap.setMyLocationEnabled(true);
        // Provider of locations
        googleMap.setLocationSource(new MapLocationSource(getActivity()));
        // Map settings
        UiSettings mapSettings = googleMap.getUiSettings();
        // Hide buttons delivered by google
        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setCompassEnabled(false);
    }

    /**
     * @return The GoogleMap instance that is displayed in this fragment
     */
    protected GoogleMap getGoogleMap() {
        return googleMap;
    }
}
