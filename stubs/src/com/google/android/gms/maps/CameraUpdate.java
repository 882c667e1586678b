// Stand-in for Google Maps SDK (play-services-maps) com.google.android.gms.maps.CameraUpdate: a camera move that
// the stand-in map turns into a CameraPosition for its size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera that fits the bounds, less the padding, into a map of width x height pixels (Web Mercator). */
    CameraPosition resolve(int width, int height) {
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360.0;
        double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        // world width in pixels at zoom z is 256 * 2^z; fit both spans
        double zoomX = lngSpan > 0 ? log2(w * 360.0 / (256.0 * lngSpan)) : 21.0;
        double zoomY = latSpan > 0 ? log2(h * 2 * Math.PI / (256.0 * latSpan)) : 21.0;
        float zoom = (float) Math.max(2.0, Math.min(21.0, Math.min(zoomX, zoomY)));
        return new CameraPosition(bounds.getCenter(), zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
