// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): a
// place found for a name. The app reads none of its details, so it holds none.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
}
