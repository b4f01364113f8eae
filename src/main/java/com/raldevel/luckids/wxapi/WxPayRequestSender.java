/*
 * Copies prepay data into a WeChat PayReq and sends it through IWXAPI. The outcome arrives later
 * through WXPayEntryActivity and the RxBus, not as a return value. The app is registered with
 * WeChat just before each request is sent.
 */
package com.raldevel.luckids.wxapi;

import android.content.Context;

import com.raldevel.luckids.bean.PayPrepareInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付请求
 */

public class WxPayRequestSender {
    private IWXAPI wxApi;
    private PayPrepareInfo prepayInfo;

    public WxPayRequestSender(Context context, PayPrepareInfo prepayInfo) {
        // 请求参数
        this.prepayInfo = prepayInfo;

        // 微信IWXAPI
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    public void sendPay() {
        sendPayRequest();
    }

    private void sendPayRequest() {
        // With a null PayPrepareInfo, sendPay does nothing: no request is sent and no result is
        // ever posted on the bus.
        if (prepayInfo != null) {
            // 将该app注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");

            PayReq req = new PayReq();
            req.appId = prepayInfo.getAppId();
            req.partnerId = prepayInfo.getPartnerId();
            req.prepayId = prepayInfo.getPrepayId();
            req.nonceStr = prepayInfo.getNonceStr();
            req.timeStamp = prepayInfo.getTime();
            req.packageValue = prepayInfo.getPackages();
            req.sign = prepayInfo.getSign();

            wxApi.sendReq(req);
        }
    }
}
