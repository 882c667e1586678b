// Stand-in for Google Maps SDK (play-services-maps) com.google.android.gms.maps.model.BitmapDescriptor: holds the
// marker image (nothing is drawn by the stand-in map).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
