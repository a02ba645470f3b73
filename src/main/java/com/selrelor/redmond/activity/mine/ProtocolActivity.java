/*
 * Shows the service protocol before email registration. It looks among the bundled assets for a
 * protocol HTML page in the current language and loads it in a JavaScript-enabled WebView, or
 * shows a local text view when there is none. Tapping the agree row toggles a check mark that also
 * enables the next button. The next button opens ForgetPasswordActivity in register-email mode and
 * closes this screen.
 */
package com.selrelor.redmond.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.login.ForgetPasswordActivity;

import app.util.ActivityNavigator;
import app.util.Logger;

import java.io.IOException;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    View textContent;
    private TextView nextButton;
    private ImageView agreeCheck;

    /**
     * Builds the asset name protocol_<language>.html from the language string and scans the root
     * asset folder for it, ignoring case; for language en it looks for protocol_en.html. The
     * returned URL uses the file name as stored, so an asset with different casing still resolves.
     * Returns null when nothing matches or when listing the assets fails.
     */
    @Nullable
    private String getProtocolUrl() {
        String languageType = "protocol_" + getString(R.string.language) + ".html";
        try {
            String[] fileNames = context.getResources().getAssets().list("");
            if (fileNames != null) {
                for (String file : fileNames) {
                    Logger.d("------------", file);
                    if (languageType.equalsIgnoreCase(file)) {
                        return "file:///android_asset/" + file;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initWebView() {
        String url = getProtocolUrl();
        // A null or empty URL hides the WebView and shows the text fallback instead. The fallback
        // step is skipped if the layout has no such view.
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            if (textContent != null) {
                textContent.setVisibility(View.VISIBLE);
            }
        } else {
            webView.loadUrl(url);
            webView.setWebViewClient(new ProtocolWebViewClient(this));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void findViews() {
        agreeCheck = (ImageView) findViewById(R.id.read_and_agree_protocol);
        nextButton = (TextView) findViewById(R.id.go_next);
        textContent = findViewById(R.id.protocol_text_content);
        webView = (WebView) findViewById(R.id.web_view_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void init() {
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setTitle(R.string.title_web_service_protocol);
        titleView.setRightBtn(getString(R.string.cancel), new ProtocolCloseClickListener(this));
        setNeedFunction(false, false, false);
        initWebView();
    }

    @Override
    protected void setListener() {
        nextButton.setOnClickListener(this);
        findViewById(R.id.ll_view_agree).setOnClickListener(this);
        webView.setOnLongClickListener(new ProtocolLongClickListener(this));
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
            case R.id.go_next:
                Bundle bundle = new Bundle();
                bundle.putString("operation_type", "register_email");
                ActivityNavigator.startActivity(context, ForgetPasswordActivity.class, bundle);
                finish();
                overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                break;

            case R.id.ll_view_agree:
                // After each toggle, the next button's enabled state mirrors the check mark, so
                // registration can only continue while the box is selected.
                agreeCheck.setSelected(!agreeCheck.isSelected());
                nextButton.setEnabled(agreeCheck.isSelected());
                break;
        }
    }
}
