// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): how the my-location
// point is drawn (icon and type). The stand-in map draws nothing, so these have no effect.
package com.amap.api.maps2d.model;

public class MyLocationStyle {

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
