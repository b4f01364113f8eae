/*
 * Rewrites image URLs on one CDN host into resized WebP or slimmed variants by dropping the query
 * string and appending processing parameters; other URLs, and null, pass through unchanged. Screen
 * width is read once in the static block, so MyApplication must already exist when the class first
 * loads.
 */
package com.raldevel.luckids.utils;

import com.raldevel.luckids.MyApplication;

/**
 * CDN图片相关操作
 */
public class CDNImageUtil {

  private static int DisplayWidth = 0;
  private static int ColumnsDisplayWidth = 0;

  static {
    DisplayWidth = MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    // Capped at 1280 so column widths never exceed 1280 split by the column count.
    ColumnsDisplayWidth = Math.min(DisplayWidth, 1280);
  }

  /**
   * 判断图片是否cdn图片
   */
  private static boolean isCDNImage(String url) {
    // A null url is never treated as a CDN image, so every public method returns null for null
    // input.
    return null != url && url.contains("cdn.image-host.example");
  }

  /**
   * Drops everything from the first '?' so the added parameters replace any existing query, e.g.
   * "a.jpg?x=1" becomes "a.jpg".
   */
  private static String cutParam(String url) {
    String result = url;
    int end = url.indexOf('?');
    if (end >= 0) {
      result = url.substring(0, end);
    }
    return result;
  }

  public static String getSlimUrl(String url) {
    String result = url;
    if (isCDNImage(url)) {
      result = cutParam(url) + "?imageslim";
    }
    return result;
  }

  /**
   * Example: width 1080 and columns 3 append "/w/360"; one column leaves the url as it is.
   */
  public static String getImageUrl(String url, int columns) {
    if (isCDNImage(url) && columns != 1) {

      StringBuffer sb = new StringBuffer();

      sb.append(cutParam(url))
          .append("?imageView2/2/w/")
          .append(columns == 1 ? DisplayWidth : ColumnsDisplayWidth / columns)
          .append("/format/webp/q/75");
      url = sb.toString();
    }
    return url;
  }

  public static String getImageUrl(String url, int width, int height) {
    if (isCDNImage(url)) {

      StringBuffer sb = new StringBuffer();

      sb.append(cutParam(url))
          .append("?imageView2/2/w/").append(width).append("/h/").append(height).append("/format/webp/q/75");
      url = sb.toString();
    }
    return url;
  }

}
