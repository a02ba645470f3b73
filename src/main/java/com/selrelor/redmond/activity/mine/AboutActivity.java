/*
 * Screen with a version line and four tappable entries. The click handler maps each entry's view
 * id to a WebPage constant, and openPage sends that constant's ordinal to WebViewActivity.
 * versionText is filled in init but looked up in findViews, so findViews must run first.
 */
package com.selrelor.redmond.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

import app.util.ActivityNavigator;
import app.util.AppInfo;

/**
 * Shows the app version and opens the official web pages in WebViewActivity.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;

    /**
     * The page travels as its WebPage ordinal in "intent_type".
     */
    private void openPage(WebViewActivity.WebPage page) {
        Bundle bundle = new Bundle();
        // The ordinal follows the declaration order of WebPage, so WebViewActivity has to turn the
        // int back into a page through that same enum order.
        bundle.putInt("intent_type", page.ordinal());
        ActivityNavigator.startActivity(context, WebViewActivity.class, bundle);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_about;
    }

    @Override
    protected void findViews() {
        versionText = (TextView) findViewById(R.id.about_txt_version);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_about);
        titleView.setBackBtn(R.string.back);
        // The version name is prefixed with "v", so a name of 1.2.0 shows as v1.2.0.
        versionText.setText("v" + AppInfo.getVersionName(context));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.about_txt_official).setOnClickListener(this);
        findViewById(R.id.about_txt_wechat).setOnClickListener(this);
        findViewById(R.id.about_txt_weibo).setOnClickListener(this);
        findViewById(R.id.about_txt_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four entries registered in setListener use this listener; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.about_txt_official:
                openPage(WebViewActivity.WebPage.WEB_OFFICIAL);
                break;
            case R.id.about_txt_wechat:
                openPage(WebViewActivity.WebPage.WEB_WECHAT);
                break;
            case R.id.about_txt_weibo:
                openPage(WebViewActivity.WebPage.WEB_WEIBO);
                break;
            case R.id.about_txt_protocol:
                openPage(WebViewActivity.WebPage.WEB_PROTOCOL);
                break;
        }
    }

    /**
     * The service hooks are left empty because this screen uses no service.
     */
    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
