/*
 * Loads a Wi-Fi configuration web page, served at WifiConfigurator.AP_ADDRESS_URL, in a WebView.
 * onCreate broadcasts the finish action, then builds the page URL from the current place number,
 * the login name and the app language. WifiWebViewClient and WifiChromeClient handle the page's
 * events. Back steps through the WebView history before leaving the screen, and callSuperFinish
 * lets other classes reach Activity.finish directly.
 */
package com.selrelor.redmond.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.TitleView;
import com.selrelor.redmond.view.dialog.ConfigDoneDialog;
import com.selrelor.redmond.activity.simple.management.LoadingDialog;

import app.util.PlaceManager;
import app.util.RobotUtils;
import app.util.StatusBarTint;
import app.util.StatusBarUtils;
import app.robot.net.WifiConfigurator;

public class WifiConfigActivity extends Activity {
    WebView webView;
    LoadingDialog loadingDialog;
    ConfigDoneDialog dialog;
    Handler handler;

    private Handler.Callback handlerCallback;
    private final int startCode = 0;
    private final int endCode = 1;
    boolean finished = false;
    TitleView titleView;

    public WifiConfigActivity() {
        // The handler callback is built in the constructor, before onCreate wraps it in the
        // Handler.
        handlerCallback = new WifiConfigHandler(this);
    }

    // 访问父类的finish
    static void callSuperFinish(WifiConfigActivity activity) {
        activity.superFinish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1 关闭所有activity
        sendBroadcast(new Intent("com_yugong_backome_act_finish"));
        //2 直接进入当前web页面
        handler = new Handler(handlerCallback);
        setContentView(R.layout.web_view_layout);
        webView = (WebView) findViewById(R.id.web_view);
        titleView = (TitleView) findViewById(R.id.view_title);


        StatusBarTint tintManager = StatusBarUtils.tintStatusBar(this, R.color.colorPrimaryDarkWhite);
        titleView.setLeftBtn(new WifiBackClickListener(this));
        titleView.setLeftBtnVisibility(View.GONE);
        titleView.setTitleBackground(R.color.colorPrimaryWhite, false);
        // History, form data and cache are cleared, and caching and DOM storage are turned off, so
        // each visit fetches the page fresh.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        String admin;
        PlaceBean currentPlace = PlaceManager.getCurrentPlace(this);
        final String phone = PlaceManager.getLoginName();
        final String placeNum = currentPlace.getPlace_num();
        // Example: place number +44 and login name 555 give admin 0044-555; the plus sign becomes
        // 00.
        admin = placeNum.replace("+", "00") + "-" + phone;
        String language = RobotUtils.getAppLanguage();
        // CONFIG_URL_FORMAT puts admin first and then language into the page's query string.
        String url = String.format(CONFIG_URL_FORMAT, admin, language);

        WebViewClient webViewClient = new WifiWebViewClient(this,url,tintManager);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WifiChromeClient(this));
        webView.loadUrl(url);

    }

    private static final String CONFIG_URL_FORMAT = WifiConfigurator.AP_ADDRESS_URL + "/index.html?admin=%s&lan=%s";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none left does the
        // default back handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { //表示按返回键
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private void superFinish() {
        super.finish();
    }

}
