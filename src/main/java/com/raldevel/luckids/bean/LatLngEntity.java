/*
 * Immutable latitude and longitude pair, built from two doubles, an AMap LatLonPoint, or a
 * comma-separated string.
 */
package com.raldevel.luckids.bean;

import com.amap.api.services.core.LatLonPoint;

public class LatLngEntity {
  private final double latitude;
  private final double longitude;

  /**
   * Longitude comes first. Example: "120.5,30.2" gives longitude 120.5 and latitude 30.2. Input
   * without a comma throws ArrayIndexOutOfBoundsException, and text that is not a number throws
   * NumberFormatException.
   */
  public LatLngEntity(String xy) {//xy 格式为 "经度,纬度"，如 "123.123,123.123"
    String longitudeStr = xy.split(",")[0];
    longitude = Double.parseDouble(longitudeStr);//转换成需要的double类型

    String latitudeStr = xy.split(",")[1];
    latitude = Double.parseDouble(latitudeStr);//转换成需要的double类型
  }

  public LatLngEntity(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;

  }

  public LatLngEntity(LatLonPoint point) {
    this.latitude = point.getLatitude();
    this.longitude = point.getLongitude();

  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
