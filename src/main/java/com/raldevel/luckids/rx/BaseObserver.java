/*
 * A base RxJava observer for BaseBean responses that ties each request to on-screen feedback.
 * onSubscribe shows the loading dialog and the context's RequestCallback loader, onNext sorts the
 * bean by status into onSuccess or onBizError, and onError closes both and toasts a message chosen
 * by exception type. Subclasses implement onSuccess and may override onBizError and onFinally,
 * which runs after a business error or a failure.
 */
package com.raldevel.luckids.rx;

import android.app.Activity;
import android.content.Context;

import com.raldevel.luckids.bean.BaseBean;
import com.raldevel.luckids.comments.LoginExpiryChecker;
import com.raldevel.luckids.utils.ContextUtil;
import com.raldevel.luckids.utils.SharedUtil;
import com.raldevel.luckids.utils.StringUtils;
import com.raldevel.luckids.utils.ToastUtil;
import com.raldevel.luckids.widget.LoadingDialog;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T extends BaseBean> implements Observer<T> {

    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * When true, responses for a logged-in user are first offered to LoginExpiryChecker.
     */
    private boolean checkLogin;
    private RequestCallback callback;
    private boolean loadingShown;

    public BaseObserver(Context context, boolean showLoading) {
        this.context = context;
        // A screen with its own loading and network-error views hands them on as the callback.
        if (context instanceof RequestCallback) {
            callback = (RequestCallback) context;
        }
        if (showLoading && context != null) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    public BaseObserver(Context context, boolean showLoading, boolean checkLogin) {
        this.context = context;
        this.checkLogin = checkLogin;
        if (context instanceof RequestCallback) {
            callback = (RequestCallback) context;
        }
        if (showLoading && context != null) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only a live activity gets the dialog, since a dialog needs an active activity window.
        if (context != null && (context instanceof Activity)
                && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed()) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        if (!loadingShown && callback != null) {
            callback.showLoading();
        }
    }

    @Override
    @Deprecated
    public void onNext(T responseBody) {
        handleBean(responseBody);
    }

    @Override
    public void onComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Deprecated
    public void handleBean(T bean) {
        // The expiry check needs checkLogin and a non-empty stored user_no; when the checker
        // returns true, neither onSuccess nor onBizError runs.
        if (checkLogin && !StringUtils.isEmpty(SharedUtil.getString(ContextUtil.getApplicationContext(), "user_no", ""))) {
            if (LoginExpiryChecker.checkLoginExpired(bean.getStatus(), context)) {
                return;
            }
        }
        // Responses for a non-activity or finishing context are dropped with no callback at all,
        // not even onFinally.
        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            // 1000 is the only success status, e.g. a bean with status 1001 goes to onBizError,
            // which runs onFinally and toasts the bean's message.
            if (bean.getStatus() == 1000) {
                onSuccess(bean);
            } else {
                onBizError(bean);
            }
        }
    }

    protected abstract void onSuccess(T bean);

    protected void onBizError(T bean) {
        onFinally();
        ToastUtil.showMessage(context, bean.getMessage());
    }

    protected void onFinally() {

    }

    @Override
    public void onError(Throwable e) {
        // RxJava calls no onComplete after onError, so it is called here to close the dialog.
        onComplete();
        if (callback != null) {
            callback.hideLoading();
        }
        if (e instanceof ApiException) {
            // API errors show no toast here
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            // Connection and DNS failures rebuild the Retrofit instances; only services created by
            // createService afterwards use them.
            RetrofitManager.getInstance().initRetrofit();
            ToastUtil.showMessage(context, "网络异常，请检查网络");
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            RetrofitManager.getInstance().initRetrofit();
            ToastUtil.showMessage(context, "网络不畅，请稍后再试！");
        } else if (e instanceof JsonSyntaxException) {
            ToastUtil.showMessage(context, "数据解析异常");
        } else {
            ToastUtil.showMessage(context, "服务端错误");
        }
        e.printStackTrace();
        onFinally();
    }
}
