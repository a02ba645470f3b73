/*
 * Shows a robot's firmware version, checks for a newer one and starts the upgrade. init reads the
 * robot, a possibly cached check result and the current version from the intent extras. It colours
 * the check button by canUpgrade, then either shows the cached result or asks VersionChecker; the
 * answer arrives in onCheckVersionSuccess or onCheckVersionFail. onCheckClicked opens
 * SRobotVersionStateActivity with request code 1000, and that screen's result either closes this
 * one or triggers a fresh check followed by the patch dialog. Robot status events with code 8109
 * recolour the button.
 */
package com.selrelor.redmond.activity.simple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.model.lambda.RequestCheckVersion;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.control.RobotCtrlMode;
import app.util.ActivityNavigator;
import app.robot.core.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.RobotUtils;

public class SRobotVersionActivity extends BaseActivity implements CheckVersionCallback {
    private RobotInfo robotInfo;
    private ImageView statusIcon;
    private TextView infoText;
    private View checkView;
    private TextView newVersionText;
    private TextView sizeText;
    private String currentVersion;
    private TextView checkButton;

    private VersionChecker versionPresenter;

    /**
     * Latest check result, either passed in by the caller or replaced by each successful check;
     * null means none is known yet.
     */
    private ResultCheckVersion versionResult;
    /**
     * Set when the state screen returns result code 8156, so the next successful check shows the
     * patch dialog once; onCheckVersionSuccess clears it.
     */
    private boolean upgradeTriggered = false;

    /**
     * A stored result with the upgrade flag takes the upgrade path. No result, or one without the
     * flag, shows the "already newest" dialog.
     */
    final void onCheckClicked() {
        if (versionResult != null && versionResult.isUpgrade_Flag()) {
            if (canUpgrade()) {
                openUpgradeState();
            } else {
                DialogUtils.showTip(context, getResources().getString(R.string.can_not_update), getResources().getString(R.string.can_not_update_reson));
            }
        } else {
            new CustomDialog(context).setSingleButton().setMessageText(getString(R.string.dialog_robot_newest, currentVersion)).show();
        }
    }

    /**
     * Hands the current version, the robot and the stored result to the state screen under the
     * same extra keys this screen reads, and waits for its result with request code 1000.
     */
    private void openUpgradeState() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", currentVersion);
        bundle.putParcelable("intent_bean", robotInfo);
        bundle.putParcelable("intent_robot_bean", versionResult);
        ActivityNavigator.navigateForResult(context, SRobotVersionStateActivity.class, bundle, 1000);
    }

    private void requestVersion() {
        RequestCheckVersion requestAo = new RequestCheckVersion();
        requestAo.setIdentity_Id(robotInfo.getIdentity_Id());
        requestAo.setThing_Name(robotInfo.getThing_Name());
        versionPresenter.checkVersion(requestAo);
    }

    private boolean canUpgrade() {
        // The starting verdict needs isContactOffline true and isContactPending false, both taken
        // from the robot's contact.
        boolean canUpgrade = (RobotUtils.isContactOffline(robotInfo.getContact()) && !RobotUtils.isContactPending(robotInfo.getContact()));
        if (canUpgrade) {
            RobotStatus status = robotInfo.getmRobotStatus();
            if (status == null) {
                return false;
            }
            // Legacy devices add a power rule: the upgrade is allowed in any of three charging
            // states, or when stopped from cleaning with battery above 50. For example, stopped at
            // 50 is refused and stopped at 51 is allowed. Other devices keep the contact verdict.
            if (RobotUtils.isLegacyDevice(robotInfo.getThing_Name())) {
                int robotStatus = status.getRobotStatus();
                int battery = status.getRobotPower();
                boolean charging = robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code;
                charging = charging || (robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code);
                charging = charging || (robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code);

                boolean sleeping = (robotStatus == RobotCtrlMode.ROBOT_CTRL_CLEAN_STOP.code) && (battery > 50);

                return sleeping || charging;
            }
        }
        return canUpgrade;
    }

    //if有新版本   点击“检测新版本”判断是否能升级，
    // 可以升级进入升级界面，不可升级就弹框提示；
    // 如果没有新版本就弹框提示“已是最新版本”

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_version;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        statusIcon = findViewById(R.id.checkVersion_img_icon);
        infoText = findViewById(R.id.checkVersion_txt_info);
        checkView = findViewById(R.id.checkVersion_view_version);
        newVersionText = findViewById(R.id.checkVersion_txt_version);
        sizeText = findViewById(R.id.checkVersion_txt_size);
        checkButton = findViewById(R.id.checkVersion_txt_check);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);

        versionPresenter = new VersionChecker(this);

        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
        } else {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            versionResult = getIntent().getExtras().getParcelable("intent_robot_bean");
            // currentVersion defaults to an empty string when absent and may later be replaced by
            // the version a check reports.
            currentVersion = getIntent().getExtras().getString("intent_str", "");

            this.infoText.setText(getString(R.string.version_is_new, currentVersion));

            // The accent colour marks an allowed upgrade and the title text colour a blocked one;
            // the button stays clickable either way, and onCheckClicked tests canUpgrade again.
            boolean canUpgrade = canUpgrade();
            if (canUpgrade) {
                this.checkButton.setBackgroundResource(R.color.colorAccent);
            } else {
                this.checkButton.setBackgroundResource(R.color.robot_note_title_txt_color);
            }
            // A result passed in skips the network check; otherwise the loading dialog is shown,
            // and both check callbacks dismiss it.
            if (versionResult != null) {
                showVersionInfo();
            } else {
                LoadingDialog.showLoadingResSimple(context, R.string.process_loading, true);
                requestVersion();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for request 1000 comes from the state screen after a successful upgrade, so
        // this screen closes too. Result code 8156 is accepted for any request code; it runs a new
        // check, and that check's success shows the patch dialog.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            finish();
        } else if (8156 == resultCode) {
            this.upgradeTriggered = true;
            LoadingDialog.showProcessing(context);
            requestVersion();
        }
    }

    public void onEventMainThread(EventBean event) {
        // Event code 8109 carries an updated RobotInfo; only one whose thing name matches this
        // robot, ignoring case, replaces robotInfo and recolours the button.
        if (8109 == event.getWhat()) {
            RobotInfo home = (RobotInfo) event.getObj();
            String thingName = home.getThing_Name();
            if (robotInfo.getThing_Name().equalsIgnoreCase(thingName)) {
                //刷新  是否能够升级的标志位
                this.robotInfo = home;
                if (canUpgrade()) {
                    this.checkButton.setBackgroundResource(R.color.colorAccent);
                } else {
                    this.checkButton.setBackgroundResource(R.color.robot_note_title_txt_color);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        checkButton.setOnClickListener(new VersionClickListener(this));
    }

    private void showVersionInfo() {
        // A null result leaves the texts as they are. A flagged upgrade reveals the new-version
        // block with the size line hidden and swaps the info text to the old-version wording.
        if (versionResult != null) {
            boolean update = versionResult.isUpgrade_Flag();
            if (update) {
                checkView.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.GONE);
                infoText.setText(getString(R.string.version_old, currentVersion));
                newVersionText.setText(getString(R.string.version_new, versionResult.getUpgrade_Version()));
            } else {
                infoText.setText(getString(R.string.version_is_new, currentVersion));
            }
        }
    }

    /**
     * Offers to go on to the full update after a patch has been applied; its two buttons are
     * handled by RobotVersionDismissListener and RobotVersionConfirmListener, each given the
     * dialog.
     */
    private void showPatchDialog() {
        CustomDialog dialog = new CustomDialog(context, R.layout.dialog_custom_white);
        dialog.setMessageWithBackground(R.string.patch_upgrade_success, Integer.valueOf(R.drawable.shape_bg_share));
        dialog.setLeftButton(getString(R.string.cancel), new RobotVersionDismissListener(this,dialog));
        dialog.setRightButton(getString(R.string.go_update_version), new RobotVersionConfirmListener(this,dialog));
        dialog.show();
    }


    @Override
    public void ServiceConnected() {

    }

    @Override
    public void onCheckVersionFail(ResponseBean<ResultCheckVersion> response) {
        LoadingDialog.dismiss();
    }


    @Override
    public void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> response) {
        LoadingDialog.dismiss();

        // Errors inside are printed and swallowed; a response without a result object fails at
        // getCurrent_Version, after the patch dialog step has already run.
        try {
            ResultCheckVersion result = response.getObject();
            // The flag is cleared before the dialog is shown, so a later check does not show it
            // again.
            if (upgradeTriggered) {
                upgradeTriggered = false;
                showPatchDialog();
            }
            // An empty reported version keeps the one already shown.
            if (!TextUtils.isEmpty(result.getCurrent_Version())) {
                currentVersion = result.getCurrent_Version();
            }
            versionResult = result;
            showVersionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void ServiceDisconnected() {

    }

}
