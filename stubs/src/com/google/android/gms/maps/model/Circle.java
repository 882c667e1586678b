// Stand-in for Google Maps SDK (play-services-maps) com.google.android.gms.maps.model.Circle: a circle the
// stand-in map keeps; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Circle {
    private final Runnable onRemove;
    /**
     * Fixed at creation, whereas the real Circle lets setCenter and setRadius change them.
     */
    private final LatLng center;
    private final double radius;
    private boolean removed;

    /** Made by the stand-in GoogleMap.addCircle; onRemove takes the circle off that map. */
    public Circle(CircleOptions options, Runnable onRemove) {
        this.onRemove = onRemove;
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }
}
