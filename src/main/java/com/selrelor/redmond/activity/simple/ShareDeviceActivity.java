/*
 * Shares the robot from the intent with another account. The robot is read from the
 * intent_robot_bean extra in init. Tapping share checks that the typed text is an email or digits
 * only, formats it with the current place number through PlaceManager.formatPhone, and starts a
 * ShareDeviceAddCallback task with a one-element list. buildShareRequest builds the
 * RequestShareDevice for one target and calls RobotCloudService.shareDevice; it is package-visible
 * so other classes here can call it.
 */
package com.selrelor.redmond.activity.simple;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestShareDevice;
import com.selrelor.redmond.view.AutoCompleteEditText;

import app.robot.core.task.TaskExecutor;
import app.util.PlaceManager;
import app.robot.cloud.RobotCloudService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description: 分享设备
 */

public class ShareDeviceActivity extends BaseActivity implements View.OnClickListener{
    private AutoCompleteEditText accountInput;
    private RobotInfo robotInfo;

    private void initTitleBar(){
        titleView.setLeftText(getString(R.string.cancel),new ShareDeviceCloseListener(this));
        titleView.setTitle(R.string.title_robotAddFamily);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void findViews() {
        accountInput = (AutoCompleteEditText)findViewById(R.id.share_dv_et_account);
    }

    @Override
    protected void init() {
        // Without extras, finishNoAnim is called, but initTitleBar still runs and robotInfo stays
        // null. buildShareRequest needs a non-null robotInfo.
        if(getIntent() != null && getIntent().getExtras() != null){
            robotInfo = (RobotInfo)getIntent().getExtras().getParcelable("intent_robot_bean");
        }else{
            finishNoAnim();
        }
        initTitleBar();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.share_dv_btn_share).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.share_dv_btn_share:
                String account = accountInput.getText().toString();
                if(isValidEmail(account) || (!TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account))){
                    sendShareRequest(PlaceManager.formatPhone(account,TApplication.getPlace().getPlace_num()));
                }else{
                    Toast.makeText(context, getString(R.string.toast_error_account), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendShareRequest(String account){
        List<String> accounts = new ArrayList<>();
        accounts.add(account);

        // Even a single account is sent as a list, with a progress message and the flag true
        // passed to the task.
        TaskExecutor.execute(new ShareDeviceAddCallback(this,context,getString(R.string.process_hand),true,accounts));
    }

    final ResponseBean<BaseLambdaResultInfo> buildShareRequest(String account){
        RequestShareDevice singleShare = new RequestShareDevice();
        // The sharer is the logged-in account key from TApplication; the target is the formatted
        // account passed in.
        singleShare.setAdmin_User_Account(TApplication.getAccountKey());
        singleShare.setIdentity_Id(robotInfo.getIdentity_Id());
        singleShare.setTarget_User_Account(account);
        singleShare.setThing_Name(robotInfo.getThing_Name());
        // The language comes from R.string.device_language, while CheckVersionRequest reads
        // R.string.language.
        singleShare.setLanguage(getResources().getString(R.string.device_language));

        return RobotCloudService.shareDevice(singleShare);
    }

    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches();
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
