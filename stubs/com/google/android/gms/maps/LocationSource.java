package com.google.android.gms.maps;

import android.location.Location;

/**
 * Stand-in for the Google Maps location source interface: the map activates a source while its
 * my-location layer is on and hears each fix through the listener it passes.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
