/*
 * Wraps the AMap location SDK for one-shot position fixes, geocoding of place names and formatting
 * of straight-line distances. getInstance hands out a lazily created shared instance, which owns a
 * single location client built on the first getCurrentLocation call; later calls reuse it and only
 * swap the listener that the client's callback forwards to. stopLocation clears that listener and
 * stops the client, and destoryLocationClient releases the client so the next request builds a
 * fresh one. Geocoding runs on a background thread, one query at a time, guarded by a volatile
 * flag.
 */
package com.raldevel.luckids.utils.map;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.raldevel.luckids.utils.ContextUtil;

import java.util.List;
import java.util.Locale;

public class AMapLocationUtil {

    private AMapLocationClient mLocationClient = null;
    private GetLocationListener listener;
    private GeocodeSearch geocodeSearch;
    /**
     * True while a geocode thread is running; volatile so the reset done by the worker thread is
     * seen by callers on other threads.
     */
    private volatile boolean isSearching;
    public interface OnGetFromLocationListener{
        void onGetFromLocationName(GeocodeAddress address);
    }

    private static AMapLocationUtil util;
    /**
     * Creates the instance on first use under the class lock; the second null check stops two
     * threads that both saw null from each creating one.
     */
    public static AMapLocationUtil getInstance(){
        if (util==null){
            synchronized (AMapLocationUtil.class){
                if (util==null){
                    util = new AMapLocationUtil();
                }
            }
        }
        return util;
    }

    public interface GetLocationListener {
        /**
         * 定位成功
         * @param location
         */
        void onGetLocation(AMapLocation location);
    }

    /**
     * 获取当前位置
     */
    public void getCurrentLocation(GetLocationListener listener) {
        // Stored before starting because the callback reads this field rather than the argument,
        // so the latest caller is reached even when the client already exists.
        this.listener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(ContextUtil.getApplicationContext());
            //设置定位参数
            mLocationClient.setLocationOption(getDefaultOption());
            // 设置定位监听
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    Log.i("xlc","定位成功listener is null" + (AMapLocationUtil.this.listener == null));
                    // Fixes arriving after stopLocation find a null listener and are dropped.
                    if (AMapLocationUtil.this.listener != null) {
                        AMapLocationUtil.this.listener.onGetLocation(aMapLocation);
                    }
                }
            });
        }
        // With the once-location option the client reports one fix per start, so every request
        // calls startLocation again on the reused client.
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        listener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁
     */
    public void destoryLocationClient() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            // Nulling the field makes the next getCurrentLocation build and configure a new
            // client.
            mLocationClient = null;
        }
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setOnceLocation(true);                    //单次定位
        mOption.setOnceLocationLatest(true);              //等待wifi刷新
        mOption.setInterval(1000);                     //定位间隔1秒
        mOption.setNeedAddress(true);                     //返回逆地理地址信息
        mOption.setMockEnable(false);                      //不允许模拟位置
        mOption.setHttpTimeOut(3000 * 10);                    //网络请求超时时间30秒
        mOption.setLocationCacheEnable(false);            //不使用缓存定位

        return mOption;
    }


    /**
     * 根据地名获取位置
     * @param keyword
     * @param cityName
     * @param listener
     */
    public void getFromLocationName(final String keyword, final String cityName, final OnGetFromLocationListener listener) {
        if (geocodeSearch == null){
            geocodeSearch = new GeocodeSearch(ContextUtil.getApplicationContext());
        }
        // A call made while another search is running is answered at once with null instead of
        // being queued, so a null result means either no match or busy.
        if (!isSearching){
            isSearching = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking network call, which is why it runs on the worker thread; only
                        // the first match is passed on.
                        List<GeocodeAddress> addressList = geocodeSearch.getFromLocationName(new GeocodeQuery(keyword,cityName));
                        if (addressList != null && addressList.size() > 0){
                            // The listener is called on this worker thread, not on the UI thread.
                            listener.onGetFromLocationName(addressList.get(0));
                        }else {
                            listener.onGetFromLocationName(null);
                        }
                    } catch (AMapException e) {
                        e.printStackTrace();
                        listener.onGetFromLocationName(null);
                    }
                    // Reset only after the listener returns, so a listener that starts a new
                    // search from inside its callback gets the busy null answer.
                    isSearching = false;
                }
            }).start();
        }else {
            listener.onGetFromLocationName(null);
            Log.i("AMapLocationUtil", "已经有一个正在查询中...");
        }
    }


    public String getLineDistance(DPoint startDPoint,DPoint endDPoint){
        float lineDistance = CoordinateConverter.calculateLineDistance(startDPoint, endDPoint);
        // calculateLineDistance returns metres; dividing by 1000 and formatting to two decimals
        // turns 1534.6 m into "1.53km", using the decimal separator of the default locale.
        return String.format(Locale.getDefault(),"%.2f",lineDistance / 1000) + "km";
    }

}
