// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): place
// search over the small list in core.PlaceList instead of AMap's servers. A place matches when
// its title or address contains the keyword (any place for an empty keyword), it lies in the
// query's city (any city when none is given) and, with a bound set, within the bound's radius of
// its centre; bounded results come nearest first. searchPOIAsyn answers on the main looper with
// rCode 1000 (success), an empty list when nothing matches.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private String query;
        private String city;

        /** keyword, type (category, not used by the stand-in) and city. */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }
    }

    public static class SearchBound {
        private LatLonPoint center;
        private int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query searched = query;
        final SearchBound searchBound = bound;
        final OnPoiSearchListener target = listener;
        // Every match is returned in one result here, whereas the SDK pages its results (see
        // Query's page size and number there).
        final ArrayList<PoiItem> found = new ArrayList<>();
        String keyword = searched.query == null ? "" : searched.query;
        for (PoiItem item : PlaceList.all()) {
            boolean keywordMatches = keyword.isEmpty()
                    || item.getTitle().contains(keyword) || item.getSnippet().contains(keyword);
            if (keywordMatches && PlaceList.inCity(item, searched.city)
                    && (searchBound == null
                    || PlaceList.distance(searchBound.center, item.getLatLonPoint()) <= searchBound.radiusInMeters)) {
                found.add(item);
            }
        }
        if (searchBound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(PlaceList.distance(searchBound.center, a.getLatLonPoint()),
                            PlaceList.distance(searchBound.center, b.getLatLonPoint()));
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(new PoiResult(searched, found), 1000);
                }
            }
        });
    }
}
