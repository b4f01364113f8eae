/*
 * A Retrofit interface for sign-in and account calls: third-party and mobile login, phone binding,
 * verification-code sending, the user save call and account deletion. RetrofitManager builds it
 * from loginRetrofit. Each method is a POST whose request object is sent as a Gson-serialized JSON
 * body, except deleteUser, which sends its code as a URL query parameter.
 */
package com.raldevel.luckids.rx;

import com.raldevel.luckids.bean.BaseBean;
import com.raldevel.luckids.bean.loginbean.LoginPhoneRequest;
import com.raldevel.luckids.bean.loginbean.LoginResopnse;
import com.raldevel.luckids.bean.loginbean.LoginThirdRequest;
import com.raldevel.luckids.bean.loginbean.MobileBindRequest;
import com.raldevel.luckids.bean.loginbean.PrivacyRequest;
import com.raldevel.luckids.bean.loginbean.VerifyCodeRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {


    @POST("luckids/login/third")
    Observable<BaseBean<LoginResopnse>> thirdLogin (@Body LoginThirdRequest request);

    @POST("luckids/user/wxapp/bind_phone")
    Observable<BaseBean<LoginResopnse>> bindPhone (@Body MobileBindRequest request);

    @POST("luckids/login/mobile")
    Observable<BaseBean<LoginResopnse>> mobileLogin (@Body LoginPhoneRequest request);

    @POST("luckids/user/save")
    Observable<BaseBean<String>> savePrivacy (@Body PrivacyRequest request);

    @POST("luckids/sms/send_verify_code")
    Observable<BaseBean<String>> sendVerifyCode (@Body VerifyCodeRequest request);

    @POST("luckids/user/del_user")
    Observable<BaseBean<String>> deleteUser(@Query("code") String code);
}
