// Stand-in for the AMap search SDK (com.amap.api.services, served only by AMap's servers): the
// checked error a synchronous search declares.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
