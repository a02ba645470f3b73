/*
 * Lists five entries, each opening XmlActivity with its own RobotType. The device received under
 * intent_bean is forwarded, and the chosen type is sent as the ordinal of XmlActivity.RobotType
 * under intent_type.
 */
package com.selrelor.redmond.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;

import app.util.ActivityNavigator;

public class ThreeActivity extends BaseActivity implements View.OnClickListener {

    private View alexaView;
    private View googleHomeView;
    private View tianMaoView;
    private View xiaoAiView;
    private View xiaoDuView;
    private RobotInfo robotInfo;

    /**
     * The type goes out as an ordinal, which XmlActivity turns back into an enum by index, so the
     * order of RobotType constants is part of this contract. Without a device the extra is left
     * out, and XmlActivity then shows its local content instead of a page.
     */
    private void openXmlPage(int type) {
        Bundle bundle = new Bundle();
        if (robotInfo != null) {
            bundle.putParcelable("intent_bean", robotInfo);
        }
        bundle.putInt("intent_type", type);
        ActivityNavigator.startActivity(context, XmlActivity.class, bundle);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_three;
    }

    @Override
    protected void findViews() {
        alexaView = findViewById(R.id.three_ll_alexa);//alexa
        googleHomeView = findViewById(R.id.three_ll_googleHome);//google home
        tianMaoView = findViewById(R.id.three_ll_tianMao);//天猫精灵
        xiaoAiView = findViewById(R.id.three_ll_xiaoAi);//小爱同学
        xiaoDuView = findViewById(R.id.three_ll_xiaoDu);//小度
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.cancel);
        titleView.setTitle(R.string.mine_txt_three);

        // Expects the launching intent to carry extras; a missing intent_bean leaves robotInfo
        // null.
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
    }

    @Override
    protected void setListener() {
        alexaView.setOnClickListener(this);
        googleHomeView.setOnClickListener(this);
        tianMaoView.setOnClickListener(this);
        xiaoAiView.setOnClickListener(this);
        xiaoDuView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to exactly one RobotType; an unknown id does nothing.
        switch (v.getId()) {
            case R.id.three_ll_alexa:
                openXmlPage(XmlActivity.RobotType.ALEXA.ordinal());
                break;

            case R.id.three_ll_googleHome:
                openXmlPage(XmlActivity.RobotType.GOOGLE_HOME.ordinal());
                break;

            case R.id.three_ll_tianMao:
                openXmlPage(XmlActivity.RobotType.TIAN_MAO.ordinal());
                break;

            case R.id.three_ll_xiaoAi:
                openXmlPage(XmlActivity.RobotType.XIAO_AI.ordinal());
                break;

            case R.id.three_ll_xiaoDu:
                openXmlPage(XmlActivity.RobotType.XIAO_DU.ordinal());
                break;

        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

}
