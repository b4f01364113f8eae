/*
 * Carries one AMapLocation fixed at construction, with no setter; it may be null.
 */
package com.raldevel.luckids.event;

import com.amap.api.location.AMapLocation;

public class AmapLocationHolder {
    private AMapLocation location;

    public AmapLocationHolder(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }
}
