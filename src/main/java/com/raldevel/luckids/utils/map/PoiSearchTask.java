/*
 * Runs AMap POI searches and loads the results into a list adapter. A caller gets the shared
 * instance with a Context, sets the adapter and optionally a RecyclerView, then calls onSearch for
 * places within 5000 metres of a point or onKeySearch for a keyword in a city; both send the query
 * asynchronously with this object as the listener. onPoiSearched turns each returned PoiItem into
 * a LocationBean, replaces the adapter data and scrolls the list to the top. onKeySearch shows a
 * loading indicator that onPoiSearched hides for every result code.
 */
package com.raldevel.luckids.utils.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldevel.luckids.base.BaseActivity;
import com.raldevel.luckids.bean.LocationBean;
import com.raldevel.luckids.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton: the latest Context passed is used for the searches. It is cast to
 * BaseActivity, so it must be one.
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {

    private static PoiSearchTask mInstance;
    private Context mContext;
    private PoiSearch mSearch;
    private BaseQuickAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private PoiSearchTask(Context context) {
        this.mContext = context;
    }

    public static PoiSearchTask getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PoiSearchTask.class) {
                if (mInstance == null) {
                    mInstance = new PoiSearchTask(context);
                }
            }
        }
        // Overwritten even when the instance already exists, so the constructor value only matters
        // for the very first call.
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * Returns this so the setters can be chained after getInstance.
     */
    public PoiSearchTask setAdapter(BaseQuickAdapter adapter) {
        this.mAdapter = adapter;
        return this;
    }

    public PoiSearchTask setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        return this;
    }

    public void onSearch(String keyword, String city, double

            latitude, double longitude) {
        // The empty category argument leaves the POI type open, so only the keyword and the city
        // narrow the query.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        mSearch = new PoiSearch(mContext, query);
        // Limits results to a circle of 5000 metres around the given point.
        mSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 5000));
        mSearch.setOnPoiSearchListener(this);
        // A new PoiSearch is built per call; results come back later through onPoiSearched.
        mSearch.searchPOIAsyn();
    }

    public void onKeySearch(String keyword, String city) {
        ((BaseActivity) mContext).showLoading2();
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        mSearch = new PoiSearch(mContext, query);
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the only code treated as success here; any other code leaves the adapter data as
        // it was.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                List<LocationBean> beans = new ArrayList<>();
                List<PoiItem> poiItems = poiResult.getPois();

                for (PoiItem poiItem : poiItems) {
                    // poi坐标
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    double latitude = latLonPoint.getLatitude();
                    double longitude = latLonPoint.getLongitude();
                    String title = poiItem.getTitle();
                    String snippet = poiItem.getSnippet();
                    // Items without a snippet fall back to their title, so the bean never gets an
                    // empty second line from this path.
                    if (StringUtils.isEmpty(snippet))
                        snippet = title;
                    String city_name = poiItem.getCityName();
                    LocationBean bean = new LocationBean(latitude, longitude, title, snippet, city_name);
                    beans.add(bean);
                }
                // The adapter must be set before a search succeeds, since it is used here without
                // a null check.
                mAdapter.setNewData(beans);
                // Scrolling is skipped when no RecyclerView was set.
                if (mRecyclerView != null)
                    mRecyclerView.smoothScrollToPosition(0);
            }

        }
        ((BaseActivity) mContext).hideLoading2();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }
}
