// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): looks a
// place name up in the small list in core.PlaceList instead of AMap's servers. Places whose title
// or address contains the name, in the query's city, are returned in list order (empty list when
// none).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public GeocodeSearch(Context context) {
    }

    /** Synchronous, as the real call (which blocks on the network). */
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        // Never throws AMapException here, whereas the SDK's call throws it when the search fails.
        List<GeocodeAddress> addresses = new ArrayList<>();
        String name = query.getLocationName() == null ? "" : query.getLocationName();
        for (PoiItem item : PlaceList.all()) {
            if ((item.getTitle().contains(name) || item.getSnippet().contains(name))
                    && PlaceList.inCity(item, query.getCity())) {
                addresses.add(new GeocodeAddress());
            }
        }
        return addresses;
    }
}
