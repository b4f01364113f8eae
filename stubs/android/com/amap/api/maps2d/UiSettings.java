// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d, not served here): the map's on-screen
// controls; the stand-in map draws none, so the setting is only kept.
package com.amap.api.maps2d;

public class UiSettings {

    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
