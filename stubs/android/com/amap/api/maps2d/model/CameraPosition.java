// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): where the map looks:
// its centre (target).
package com.amap.api.maps2d.model;

public final class CameraPosition {

    /**
     * Only the target is kept in this stub, whereas the SDK's CameraPosition also carries zoom,
     * tilt and bearing.
     */
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
