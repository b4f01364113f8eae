// Stand-in for the AMap location SDK (com.amap.api.location, not served here): the straight-line
// (great-circle) distance between two points, in metres.
package com.amap.api.location;

public class CoordinateConverter {

    private static final double EARTH_RADIUS_METRES = 6371000;

    /** Haversine distance on a sphere of the Earth's mean radius. */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
