// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): an image for the map
// (e.g. the my-location icon).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
