// Stand-in for the AMap location SDK (com.amap.api.location, not served here): one location
// result. errorCode 0 means a fix. Texts are never null ("" when unknown).
package com.amap.api.location;

public class AMapLocation {

    private int errorCode;
    private double latitude;
    private double longitude;
    private String city;
    private String aoiName;
    private String address;

    public AMapLocation(int errorCode, double latitude, double longitude,
                        String city, String aoiName, String address) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.aoiName = aoiName;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
