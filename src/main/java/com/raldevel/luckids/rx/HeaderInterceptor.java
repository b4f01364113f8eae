/*
 * An OkHttp interceptor that adds fixed app headers to every outgoing request before passing it
 * down the chain.
 */
package com.raldevel.luckids.rx;

import com.raldevel.luckids.utils.HttpUtils;
import com.raldevel.luckids.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Values are read on each request, so a changed token applies at once; header() replaces
        // earlier values, leaving one PLATFORM header.
        Request request = chain.request().newBuilder().header("X-TOKEN", HttpUtils.getToken())
                .header("PLATFORM", "5")
                .header("VERSION", HttpUtils.getVersion())
                .header("DEVICEID", StringUtils.CS(HttpUtils.getIMEI()))
                .header("CHANNEL", "")
                .header("PLATFORM", "5")
                .header("SYSID", "yf000002")
                .build();
        return chain.proceed(request);
    }

}
