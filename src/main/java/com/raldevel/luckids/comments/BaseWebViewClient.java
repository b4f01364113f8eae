/*
 * Overrides no callback, so default WebViewClient behavior applies; the constructor neither stores
 * nor uses its WebView argument.
 */
package com.raldevel.luckids.comments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient made for the WebView it serves; pages load inside that WebView.
 */
public class BaseWebViewClient extends WebViewClient {

    public BaseWebViewClient(WebView webView) {
    }
}
