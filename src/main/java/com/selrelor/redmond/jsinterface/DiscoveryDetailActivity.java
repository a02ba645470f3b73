/*
 * Shows the web page named by the "intent_str" intent extra in a WebView with JavaScript enabled.
 * The page can call back through a bridge exposed as "android", to share text, to open a link
 * outside the app or to close the screen. A progress bar follows the load and hides at 100. The
 * back key walks the page history before it leaves the activity, and onDestroy clears the WebView,
 * detaches it and destroys it.
 */
package com.selrelor.redmond.jsinterface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

import app.util.Logger;

import org.json.JSONObject;

/**
 * 发现页面
 */
public class DiscoveryDetailActivity extends BaseActivity {
    // url
    private String loadUrl;
    private boolean mIsLoadSuccess;
    private WebView webViewDiscovery;//h5
    private ProgressBar webViewPrb;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discover_detail;
    }

    @Override
    protected void findViews() {
        webViewPrb = (ProgressBar) findViewById(R.id.web_view_prb);
        webViewDiscovery = (WebView) findViewById(R.id.webview_discovery_detail);
    }

    @Override
    protected void init() {
        // Needs the content view in place, because it resizes the content's first child when the
        // keyboard shows.
        AndroidBug5497Workaround.assistActivity(this);//适配软键盘
        // A missing extra leaves loadUrl null, and that null is passed to loadUrl in initWebView.
        loadUrl = getIntent().getStringExtra("intent_str");
        initWebView();
    }

    @Override
    protected void setListener() {

    }

    public class AndroidAndJSInterface {
        // 点击分享
        @JavascriptInterface
        public void Click_To_Share(String strJson) {
            // The JSON text is shared as it is; an empty string shares nothing.
            if (!TextUtils.isEmpty(strJson)) {
                // 分享详情
                ShareMyUtil.shareText(context, strJson, "");
            }
        }

        /**
         * Browser_Url is preferred and App_Url is the fallback. For
         * {"Url_Info":{"App_Url":"x","Browser_Url":""}} the empty Browser_Url falls back and "x"
         * is opened. A missing Url_Info makes urlobj null, and the exception that follows is
         * caught and printed below.
         */
        @JavascriptInterface
        public void On_Click_To_Info(String strJson) {
            // Url_Info:{App_Url:"", Browser_Url: ""}
            if (TextUtils.isEmpty(strJson)) return;
            try {
                final JSONObject obj = new JSONObject(strJson);
                JSONObject urlobj = obj.optJSONObject("Url_Info");
                String app_Url = urlobj.optString("App_Url", "");
                String browser_Url = urlobj.optString("Browser_Url");

                if (TextUtils.isEmpty(browser_Url)) {
                    browser_Url = app_Url;
                }

                if (TextUtils.isEmpty(browser_Url)) return;

                Intent intent = new Intent();
                intent.setData(Uri.parse(browser_Url));
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets the view intent launch from the bridge's thread context as a
                // separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void back_to_discovery() {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            webViewDiscovery.setBackgroundColor(Color.TRANSPARENT);
            WebSettings webSettings = webViewDiscovery.getSettings();
            // 设置WebView属性，能够执行JavaScript脚本
            webSettings.setJavaScriptEnabled(true);//允许使用js
            // Wide viewport with overview mode scales the page to fit the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            webSettings.setBuiltInZoomControls(true);//放大缩小
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            //关闭webview中缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Page scripts reach the bridge under the name "android", for example
            // android.back_to_discovery().
            webViewDiscovery.addJavascriptInterface(new AndroidAndJSInterface(), "android");
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // handling.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webViewDiscovery.setWebChromeClient(new DiscoveryWebChromeClient(webViewPrb));

            webViewDiscovery.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.d("--------------", "onPageFinished");
                    Logger.d("加载完成", url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Logger.d("--------------", "onReceivedSslError");
                    // Calling super keeps WebViewClient's default handling, which cancels the
                    // load.
                    super.onReceivedSslError(view, handler, error);
                }
            });
            webViewDiscovery.loadUrl(loadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class DiscoveryWebChromeClient extends WebChromeClient {
        private ProgressBar pb;

        public DiscoveryWebChromeClient(ProgressBar pb) {
            this.pb = pb;
        }

        //返回网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Full progress hides the bar, and any lower value shows it again.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
            }
            /**
             * 网页加载进度0-100
             */
            pb.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }


        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    /**
     * 销毁再退出
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and any exception during teardown is caught and printed.
        try {
            webViewDiscovery.clearHistory();
            webViewDiscovery.clearCache(true);
            // Loading an empty page stops the current page before the view is detached from its
            // parent and destroyed.
            webViewDiscovery.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) webViewDiscovery.getParent()).removeView(webViewDiscovery);
            webViewDiscovery.destroy();
            webViewDiscovery = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When history exists, goes back one page and skips super, so the activity stays open;
            // otherwise the key goes to super.
            if (webViewDiscovery.canGoBack()) {
                webViewDiscovery.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both service callbacks from BaseActivity are left empty here.
     */
    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
