/*
 * Shows one web page. parseIntent reads the "web_url", "title" and "type" extras, sets the title
 * bar, and initWebView configures the WebView, shows a loading dialog and starts the load. The web
 * client dismisses the dialog when the page finishes and fills the title bar from the page when no
 * title was passed. The title-bar left button and the back key also dismiss the dialog if it is
 * still showing.
 */
package com.raldevel.luckids.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.raldevel.luckids.R;
import com.raldevel.luckids.base.BaseActivity;
import com.raldevel.luckids.comments.BaseWebViewClient;
import com.raldevel.luckids.utils.HttpUtils;
import com.raldevel.luckids.utils.OnSingleClickListener;
import com.raldevel.luckids.widget.LoadingDialog;
import com.raldevel.luckids.widget.titlebar.TitleBar;

public class WebActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private BaseWebViewClient webClient;
    private LoadingDialog loadingDialog;
    private String url, title;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("web_url");
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type", 0);
        // The title may be null here; onPageFinished then fills it from the page.
        mTitleBar.setTitle(title);

        initWebView();
    }

    @Override
    public void initData() {
        mTitleBar.setLeftClick(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
            }
        });
    }

    private void initWebView() {
        // The dialog opens before the load and stays until onPageFinished, the title-bar left tap
        // or the back key dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop, so older devices keep their
            // default. A secure page loads nothing over plain HTTP.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放比例适应手机屏幕
        webSettings.setSupportZoom(true); // 设置可以支持缩放
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列显示布局
        // With JavaScript on, these keep scripts in file URLs from reading other file URLs or
        // other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        // App cache capped at 8,388,608 bytes, that is 8 × 1024 × 1024, or 8 MB.
        webSettings.setAppCacheMaxSize(8388608);
        webSettings.setAppCacheEnabled(true);

        String userAgent = webSettings.getUserAgentString();  //拿到原先的
        // Keeps the default agent string and appends, after a space, a token carrying the app's
        // version name.
        webSettings.setUserAgentString(userAgent + " " + "youfan/" + HttpUtils.getVersionName());

        // The client is created after the settings so its page callbacks can act on the dialog and
        // title bar built above.
        webClient = createWebClient();
        webView.setWebViewClient(webClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the dialog is then dismissed so it does not stay up
        // over a finishing screen.
        super.onBackPressed();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private BaseWebViewClient createWebClient() {
        return new BaseWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A passed title always wins; only an empty or missing one is replaced by the
                // page's own document title.
                if (TextUtils.isEmpty(title))
                    mTitleBar.setTitle(view.getTitle());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        };
    }
}
