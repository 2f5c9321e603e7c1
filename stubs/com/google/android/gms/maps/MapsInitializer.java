package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Google Maps initializer: the stand-in's factories need no set-up.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
