// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): one
// place found by a search; the snippet is its street address.
package com.amap.api.services.core;

public class PoiItem {

    private LatLonPoint latLonPoint;
    private String title;
    private String snippet;
    private String cityName;

    /**
     * The SDK's PoiItem constructor takes an id, point, title and snippet, not a city.
     */
    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String cityName) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }
}
