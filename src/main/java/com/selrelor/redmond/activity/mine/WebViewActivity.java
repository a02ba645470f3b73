/*
 * Shows one of a fixed set of web pages, chosen by the WebPage ordinal passed as intent_type, with
 * zoom, JavaScript and a progress bar driven by the page load. When intent_boolean is true it also
 * shows agree and disagree buttons. Agreeing finishes with result code 8120, and disagreeing
 * finishes without setting a result. Without extras the screen stays empty.
 */
package com.selrelor.redmond.activity.mine;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.TApplication;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private WebView webView;
    private WebPage page;

    @Override
    protected int getContentViewId() {
        return R.layout.a_web_view;
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.webview_prb);
        // The agree and disagree buttons get their listeners here even while hidden, which is why
        // setListener is left empty.
        findViewById(R.id.not_agree_protocol).setOnClickListener(this);
        findViewById(R.id.agree_protocol).setOnClickListener(this);
    }

    @Override
    protected void init() {
        setNeedFunction(false, false, false);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("intent_boolean", false)) {
                findViewById(R.id.select_agree_view).setVisibility(View.VISIBLE);
            }
            // The int is an ordinal of WebPage. A missing key reads as 0, which gives WEB_EXPLAIN,
            // and a value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
            page = WebPage.values()[getIntent().getExtras().getInt("intent_type")];
            titleView.setTitle(page.getTitleRes());
            titleView.setBackBtn(R.string.back);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // A wide viewport combined with overview mode lays the page out at its full width and
            // zooms it out to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            webView.setWebViewClient(new UrlOverrideClient(this));
            webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
            // The URL gets the current language appended as a lan query parameter.
            webView.loadUrl(page.getUrlWithLanguage());
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_protocol:
                // Only this button sets a result, so the caller sees 8120 only after agreement.
                // Back or disagree leaves the default cancelled result.
                setResult(8120);
                finish();
                break;
            case R.id.not_agree_protocol:
                finish();
                break;
        }
    }

    /**
     * Each constant pairs a title string with a base URL, and the constant order is the index
     * contract used by intent_type.
     */
    public enum WebPage {
        WEB_EXPLAIN(R.string.title_web_explain, "https://www.vendor.example/product.html"),
        WEB_BUY(R.string.title_web_buy, "https://www.vendor.example/h5/shop.html?platform=jd"), //购买链接
        WEB_HELP(R.string.title_web_help, "https://www.vendor.example/question/index.html"),
        WEB_OFFICIAL(R.string.title_web_official, "https://www.vendor.example/"),
        WEB_WECHAT(R.string.title_web_wechat, "https://www.baidu.com/"),
        WEB_PROTOCOL(R.string.title_web_service_protocol, "https://www.vendor.example/law.html"),
        WEB_WEIBO(R.string.title_web_weibo, "https://weibo.com/0000000000");

        private int titleRes;
        private String url;

        WebPage(int titleRes, String url) {
            this.titleRes = titleRes;
            this.url = url;
        }

        public int getTitleRes() {
            return titleRes;
        }

        /**
         * Adds lan=<language> with & when the URL already has a query, and with ? otherwise. For
         * example, the WEB_BUY base URL has a query, so language en gives that URL followed by
         * &lan=en.
         */
        public String getUrlWithLanguage() {
            if (url.contains("?")) {
                return url + "&" + "lan=" + TApplication.getStringById(R.string.language);
            }
            return url + "?" + "lan=" + TApplication.getStringById(R.string.language);
        }

        /**
         * Only WEB_EXPLAIN has a localized variant: languages zh-Hans and zhTW map to cn, any
         * other language maps to en, and the parameter is always joined with ?. Every other
         * constant returns null.
         */
        public String getLocalizedExplainUrl() {
            switch (this) {
                case WEB_EXPLAIN:
                    String language = TApplication.getStringById(R.string.language);
                    String lanCode = (language.equals("zh-Hans") || language.equals("zhTW")) ? "cn" : "en";
                    return url + "?" + "lan=" + lanCode;
                default:
                    return null;
            }
        }
    }

    public class ProgressWebChromeClient extends WebChromeClient {

        private ProgressBar progressView;

        public ProgressWebChromeClient(ProgressBar progressView) {
            this.progressView = progressView;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar is hidden once loading reaches 100 and shown again for any lower value, so a
            // new load brings it back.
            if (newProgress == 100) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
            progressView.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }
}
