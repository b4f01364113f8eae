/*
 * Pairs a LocationBean with a separate address String, both fixed in the constructor; nothing
 * checks that the address matches the bean, and either may be null.
 */
package com.raldevel.luckids.event;

import com.raldevel.luckids.bean.LocationBean;

public class LocationAddressHolder {
    private LocationBean locationBean;
    private String address;

    public LocationAddressHolder(LocationBean locationBean, String address) {
        this.locationBean = locationBean;
        this.address = address;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public String getAddress() {
        return address;
    }
}
