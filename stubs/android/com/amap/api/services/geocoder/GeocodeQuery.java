// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): a
// place name to look up, within a city ("" or null for any).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
