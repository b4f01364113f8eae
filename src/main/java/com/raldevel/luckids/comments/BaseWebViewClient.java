package com.raldevel.luckids.comments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient bound to the WebView it serves; pages load inside that WebView.
 */
public class BaseWebViewClient extends WebViewClient {

    protected WebView webView;

    public BaseWebViewClient(WebView webView) {
        this.webView = webView;
    }
}
