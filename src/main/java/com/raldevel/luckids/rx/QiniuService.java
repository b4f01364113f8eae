/*
 * A Retrofit interface with one GET for a Qiniu upload token; RetrofitManager builds it from
 * defaultRetrofit.
 */
package com.raldevel.luckids.rx;

import com.raldevel.luckids.bean.BaseBean;
import com.raldevel.luckids.bean.loginbean.TokenResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface QiniuService {

    @GET("qiniu/token")
    Observable<BaseBean<TokenResponse>> getQiniuToken();
}
