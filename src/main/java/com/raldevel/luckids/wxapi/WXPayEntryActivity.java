/*
 * Receives WeChat's answer after a payment. The activity passes its launch intent, or any later
 * new intent, to IWXAPI, which calls back onResp. For pay responses it logs the outcome and posts
 * a ResultHolder on the RxBus tagged with WECHAT_EVENT_TAG, so subscribers can react. The flag is
 * true only for ERR_OK and false for cancel, denied auth or any other code. It then finishes
 * itself, since it shows no layout of its own.
 */
package com.raldevel.luckids.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.raldevel.luckids.event.ResultHolder;
import com.raldevel.luckids.rx.bus.RxBus;
import com.raldevel.luckids.utils.ConstUtils;
import com.march.socialsdk.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付返回结果
 */

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled when
        // the activity instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat to the app are accepted and ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type skip both the post and finish, so the activity stays open in
        // that case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils.e("支付成功");
                    RxBus.getInstance().post(new ResultHolder(true, ConstUtils.WECHAT_EVENT_TAG));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtils.e("用户取消支付");
                    RxBus.getInstance().post(new ResultHolder(false, ConstUtils.WECHAT_EVENT_TAG));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LogUtils.e("授权失败");
                    RxBus.getInstance().post(new ResultHolder(false, ConstUtils.WECHAT_EVENT_TAG));
                    break;
                default:
                    LogUtils.e("支付失败");
                    RxBus.getInstance().post(new ResultHolder(false, ConstUtils.WECHAT_EVENT_TAG));
                    break;
            }
            // Finishing only after the result is posted closes the blank activity and returns the
            // user to the previous screen.
            finish();
        }
    }
}
