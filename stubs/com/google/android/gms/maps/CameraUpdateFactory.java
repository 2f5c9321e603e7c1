package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps camera update factory. Zoom levels are web-mercator levels of 256
 * pixel tiles, so fitting bounds needs the map's size: a map without room for the bounds and the
 * padding throws IllegalStateException, as a map that was not laid out yet does.
 */
public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, camera.zoom, camera.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, zoom, camera.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                int w = width - 2 * padding;
                int h = height - 2 * padding;
                if (w <= 0 || h <= 0) {
                    throw new IllegalStateException("Map size " + width + "x" + height
                            + " leaves no room for the bounds with padding " + padding);
                }
                double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360d;
                double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude))
                        / (2 * Math.PI);
                double zoom = Math.min(zoomFor(w, lngFraction), zoomFor(h, latFraction));
                return new CameraPosition(bounds.getCenter(), (float) Math.max(0d, Math.min(MAX_ZOOM, zoom)), 0f);
            }
        };
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /**
     * The zoom at which a part of the world (fraction of its width) fills the given pixels.
     */
    private static double zoomFor(int pixels, double fraction) {
        return fraction <= 0 ? MAX_ZOOM : Math.log(pixels / (256d * fraction)) / Math.log(2);
    }
}
