// Stand-in for the AMap location SDK (com.amap.api.location, not served here): the phone's
// position. It comes from the Java system property "luckids.location", written
// "latitude,longitude,city,aoiName,address" (address last, it may hold commas; missing texts are
// ""), e.g. "30.2741,120.1551,杭州市,武林广场,浙江省杭州市拱墅区武林广场". With no setting it answers
// errorCode 12 (no location permission/service), as AMap does when it cannot locate.
// startLocation delivers one result to the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "luckids.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** The stand-in ignores the options (see AMapLocationClientOption). */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation location = readLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** Drops any result not yet delivered. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return new AMapLocation(12, 0, 0, "", "", "");
        }
        String[] parts = setting.split(",", 5);
        return new AMapLocation(0,
                Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                part(parts, 2), part(parts, 3), part(parts, 4));
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}
