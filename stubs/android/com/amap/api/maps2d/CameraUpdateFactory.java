// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): makes camera moves. The
// stand-in map draws nothing, so the zoom is not kept.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
