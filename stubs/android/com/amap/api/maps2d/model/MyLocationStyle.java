// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): how the my-location
// point is drawn (icon and type). The stand-in map draws nothing, so these are only kept.
package com.amap.api.maps2d.model;

public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int myLocationType;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
