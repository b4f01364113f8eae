// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): an image for the map
// (e.g. the my-location icon). The stand-in map draws nothing, so it holds no image.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
}
