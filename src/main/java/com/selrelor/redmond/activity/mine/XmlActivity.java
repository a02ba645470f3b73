/*
 * Shows a bundled HTML guide for one RobotType and one device. The type index from intent_type
 * picks the layout and the title. Together with the device's thing name and the language string,
 * it also picks which asset page is loaded. Without a device, the local content view is shown
 * instead of the WebView.
 */
package com.selrelor.redmond.activity.mine;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;

import app.util.Logger;
import app.util.RobotUtils;

public class XmlActivity extends BaseActivity {

    WebView webView;
    View localContent;
    private int typeIndex;
    private final String googlePrefix = "google_";
    private final String alexaPrefix = "alexa_";
    private final String tianMaoPrefix = "tian_mao_";
    private final String xiaoDuPrefix = "xiao_du_";
    private final String xiaoAiPrefix = "xiao_ai_";
    private final String cleanRobotPrefix = "clean_robot_";
    private final String lampPrefix = "lamp_";
    private final String socketPrefix = "socket_";
    private final String temperPrefix = "temper_";
    private final String humidifierPrefix = "humidifier_";
    private final String airPurifierPrefix = "air_purifier_";
    private RobotInfo robotInfo;
    private RobotType robotType;

    @Override
    protected int getContentViewId() {
        // robotType is only set here, so findViews shows a title only when this ran with extras. A
        // missing intent_type reads as 0, giving ALEXA, and an index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        if (getIntent() != null && getIntent().getExtras() != null) {
            int index = getIntent().getExtras().getInt("intent_type");
            robotType = RobotType.values()[index];
            return robotType.layoutRes;
        }
        return R.layout.a_aaa;
    }

    @Override
    protected void findViews() {
        titleView.setBackBtn(R.string.cancel);
        if (robotType != null) {
            titleView.setTitle(robotType.titleRes);
        }
        webView = (WebView) findViewById(R.id.web_view_content);
        localContent = findViewById(R.id.local_content);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    @Nullable
    private String getPageUrl() {
        // A missing device returns null for every type, including the pages whose name does not
        // depend on the device.
        if (robotInfo == null) {
            return null;
        }
        String languageType = getString(R.string.language);
        String prefix;
        // GOOGLE_HOME, and through the final else ALEXA or any other index, return a page named
        // only by its prefix and the language. The other three types force the language to zh-Hans
        // unless it is zhTW.
        if (typeIndex == RobotType.GOOGLE_HOME.ordinal()) {
            return "file:///android_asset/" + googlePrefix + languageType + ".html";
        } else if (typeIndex == RobotType.TIAN_MAO.ordinal()) {
            prefix = tianMaoPrefix;
            languageType = languageType.equalsIgnoreCase("zhTW")
                    ? languageType : "zh-Hans";
        } else if (typeIndex == RobotType.XIAO_AI.ordinal()) { // 只有中文版
            prefix = xiaoAiPrefix;
            languageType = languageType.equalsIgnoreCase("zhTW")
                    ? languageType : "zh-Hans";
        } else if (typeIndex == RobotType.XIAO_DU.ordinal()) { // 只有中文版
            prefix = xiaoDuPrefix;
            languageType = languageType.equalsIgnoreCase("zhTW")
                    ? languageType : "zh-Hans";
        } else {
            return "file:///android_asset/" + alexaPrefix + languageType + ".html";
        }

        // The device checks run in this order and the first match wins; a name matching none of
        // them gets the clean robot suffix. For example, XIAO_DU with language en and such a name
        // yields xiao_du_clean_robot_zh-Hans.html.
        if (RobotUtils.isOldModel(robotInfo.getThing_Name())) {
            prefix += lampPrefix;
        } else if (RobotUtils.isGuestDevice(robotInfo.getThing_Name())) {
            prefix += socketPrefix;
        } else if (RobotUtils.isDemoDevice(robotInfo.getThing_Name())) {
            prefix += temperPrefix;
        } else if (RobotUtils.isHiddenDevice(robotInfo.getThing_Name())) {
            prefix += airPurifierPrefix;
        } else {
            prefix += cleanRobotPrefix;
        }

        return "file:///android_asset/" + prefix + languageType + ".html";
    }

    @Override
    protected void init() {
        if (getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            // typeIndex is read again here rather than taken from robotType, so both come from the
            // same intent_type value.
            typeIndex = getIntent().getExtras().getInt("intent_type");
        }
        loadPage();
    }

    private void loadPage() {
        String url = getPageUrl();
        // A null URL hides the WebView and shows the local view when the layout has one.
        if (url == null) {
            webView.setVisibility(View.GONE);
            if (localContent != null) {
                localContent.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.d("加载的地址：", url);
            webView.loadUrl(url);
            webView.setWebViewClient(new ProtocolWebViewClient(webView, localContent));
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

    /**
     * Constants are addressed by ordinal across screens, so reordering them changes which page
     * each index opens. The last three constants share one layout.
     */
    public enum RobotType {
        ALEXA(R.string.three_alexa, R.layout.a_xml_alexa),
        GOOGLE_HOME(R.string.three_google_home, R.layout.a_xml_google_home),
        TIAN_MAO(R.string.three_tian_mao, R.layout.a_xml_three),
        XIAO_DU(R.string.three_xiao_du, R.layout.a_xml_three),
        XIAO_AI(R.string.three_xiao_ai, R.layout.a_xml_three);
        public int titleRes;
        public int layoutRes;

        RobotType(int titleRes, int layoutRes) {
            this.titleRes = titleRes;
            this.layoutRes = layoutRes;
        }
    }
}
