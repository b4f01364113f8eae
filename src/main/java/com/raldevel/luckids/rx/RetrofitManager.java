/*
 * A lazily built singleton that holds three Retrofit instances and creates service implementations
 * from them: ApiService from one, LoginService from another and any other interface from the
 * third. Each instance gets its own OkHttp client with a 10 second connect timeout, the header and
 * logging interceptors, Gson conversion and RxJava 2 adapters. initRetrofit rebuilds all three and
 * is called again by BaseObserver after network failures.
 */
package com.raldevel.luckids.rx;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    public static String baseUrl;

    static {
        if (isDebug()) {
            baseUrl = "https://prod.app.example";
        } else {
            baseUrl = "https://prod.app.example";
        }
        // A luckids.h5 system property, when set, replaces the page base URL that H5Urls builds
        // on.
        baseUrl = System.getProperty("luckids.h5", baseUrl);
    }

    /** Qiniu's upload host ("host:port"); unset, the SDK's own zone is used. */
    public static String qiniuUpHost = System.getProperty("luckids.upload");

    private Retrofit apiRetrofit;
    // 登录相关的接口
    private Retrofit loginRetrofit;
    // 其他接口
    private Retrofit defaultRetrofit;

    public static boolean isDebug() {
        return true;
    }

    private RetrofitManager() {
        initRetrofit();
    }

    public void initRetrofit() {
        apiRetrofit = createRetrofit("https://service.app.example/api/");
        loginRetrofit = createRetrofit("https://service.app.example/api/");
        defaultRetrofit = createRetrofit("https://service.app.example/api/");
    }

    private Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new LoggingInterceptor("===", false))
                .build();
        // A luckids.api system property, when set, overrides the base URL passed in for all three;
        // Retrofit rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("luckids.api", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the field at call time, so services made before an initRetrofit call keep the old
     * instance.
     */
    public <T> T createService(Class<T> serviceClass) {
        if (serviceClass == ApiService.class) {
            return apiRetrofit.create(serviceClass);
        } else if (serviceClass == LoginService.class) {
            return loginRetrofit.create(serviceClass);
        } else {
            return defaultRetrofit.create(serviceClass);
        }
    }
}
