/*
 * Gives every screen a shared lifecycle: onCreate sets the subclass layout, optionally registers
 * with the event bus, binds views with ButterKnife, styles the system bars, runs initView before
 * initData, and only then records the activity in AppManager. onDestroy reverses these steps,
 * unregistering, removing the activity from AppManager and dismissing an open loading dialog
 * before the superclass runs. onResume and onPause report the session to MobclickAgent. One lazily
 * created LoadingDialog is shared by showLoading2 and hideLoading2, and it is shown only while
 * this activity is on top of the AppManager stack.
 */
package com.raldevel.luckids.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.raldevel.luckids.R;
import com.raldevel.luckids.utils.AppManager;
import com.raldevel.luckids.utils.EventBusUtil;
import com.raldevel.luckids.utils.KeyboardUtils;
import com.raldevel.luckids.widget.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 一个activity的基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showLoading2 call and reused afterwards; it stays null until then,
     * which is why onDestroy and hideLoading2 check for null.
     */
    private LoadingDialog loadingDialog;
    protected Activity mActivity = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout id below 1, such as 0, skips setContentView and leaves the content unset.
        if (getLayoutId() >= 1) {
            setContentView(getLayoutId());
        }
        // Must match the unregister call in onDestroy; both read isEventBusEnabled, so an override
        // should return the same value every time.
        if (isEventBusEnabled()) {
            EventBusUtil.register(this);
        }

        // Runs after setContentView so ButterKnife can find the views, and before initView, which
        // may use the bound fields.
        ButterKnife.bind(this);
        initImmersionBar();
        initView();
        initData();
        // Added only after setup finishes, so isTopActivity can report this activity once onCreate
        // returns.
        AppManager.getInstance().addActivity(this);
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (isEventBusEnabled()) {
            EventBusUtil.unregister(this);
        }
        AppManager.getInstance().finishActivity(this);
        KeyboardUtils.fixSoftInputLeaks(this);//修复输入法的问题  内存泄漏的问题
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 沉浸式通知栏
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .keyboardEnable(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .init();
    }

    /**
     * Description: 是否启用EventBus
     */

    protected boolean isEventBusEnabled() {
        // Off by default; a subclass that receives events overrides this to return true.
        return false;
    }


    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 判断会否在最上层
     *
     * @return true false
     */
    public boolean isTopActivity() {
        // Returns false when AppManager holds no activity; otherwise only simple class names are
        // compared, so any instance of the same class on top counts as this one.
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        return this.getClass().getSimpleName().equals(topActivity.getClass().getSimpleName());
    }

    /**
     * Shows the dialog only when this activity is on top and neither finishing nor destroyed; a
     * second call while it is showing does nothing.
     */
    public void showLoading2() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (isTopActivity()) {
            if (!isFinishing() && !isDestroyed()) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }
    }

    /**
     * Does nothing if showLoading2 never ran, if the dialog is hidden, or if the activity is
     * finishing.
     */
    public void hideLoading2() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
