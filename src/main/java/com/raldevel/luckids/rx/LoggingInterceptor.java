/*
 * Measures each call with System.nanoTime around chain.proceed, so the logged time covers every
 * later interceptor and the network.
 */
package com.raldevel.luckids.rx;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response code under the given tag; with showBody also the response body.
 */
public class LoggingInterceptor implements Interceptor {

    private final String tag;
    private final boolean showBody;

    public LoggingInterceptor(String tag, boolean showBody) {
        this.tag = tag;
        this.showBody = showBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        // If proceed throws, the exception propagates and no response line is logged.
        Response response = chain.proceed(request);
        // Nanoseconds become whole milliseconds by integer division, e.g. 12,345,678 ns becomes 12
        // ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (showBody) {
            // peekBody copies at most 1 MiB without consuming the body, so the caller can still
            // read the full response.
            Log.d(tag, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
