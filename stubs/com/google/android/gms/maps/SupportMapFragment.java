package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Maps support fragment (play-services-maps is not served here): a plain
 * View without tiles, and a {@link GoogleMap} that exists from construction on, so getMap() already
 * answers during onCreateView. While paused, the map's location source is deactivated.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        map.view = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        map.activateLocationSource();
    }

    @Override
    public void onPause() {
        map.deactivateLocationSource();
        super.onPause();
    }

    public GoogleMap getMap() {
        return map;
    }
}
