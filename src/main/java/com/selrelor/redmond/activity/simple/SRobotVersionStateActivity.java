/*
 * Follows a robot firmware upgrade from its start until a result is known. init reads the robot,
 * the check result and the version from the extras, turns ChatNotifier notifications off,
 * subscribes to upgrade responses and publishes the upgrade request through recordUpgrade.
 * Progress and results arrive as events 2024, 8121, 8109 and 2004. Each onResume also runs a
 * version check, and a "no upgrade" answer counts as success. The three boolean fields, together
 * with the static UpgradeState fields, decide whether progress is drawn and how the upgrade start
 * time is tracked. The screen ends with RESULT_OK on success or with 8156 after a patch.
 */
package com.selrelor.redmond.activity.simple;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.RequestCheckVersion;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;
import com.selrelor.redmond.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.core.util.ChatNotifier;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

public class SRobotVersionStateActivity extends BaseActivity implements CheckVersionCallback {

    private TextView titleText;
    private LottieAnimationView loadingAnim;
    private ImageView stateIcon;
    private View checkView;
    private TextView checkText;
    private TextView remainingText;

    private VersionChecker versionPresenter;
    boolean upgradeSuccess = Boolean.FALSE;
    boolean upgradeFinished = Boolean.FALSE;
    /**
     * Despite its name, upgrading becomes true once any result is known and false again on a
     * retry; while it is true, refreshProgress stops drawing and trackUpgradeTimer resets
     * UpgradeState.
     */
    boolean upgrading = Boolean.FALSE;

    private RobotInfo robotInfo;
    private String currentVersion;
    ResultCheckVersion versionResult;
    private final int timeoutMillis = 8 * 60 * 1000;
    Handler handler = new Handler();
    /**
     * onResume posts this runnable 5000 ms after each resume, and onPause removes every pending
     * callback, so it cannot fire while the screen is paused.
     */
    Runnable timeoutRunnable = new UpgradeTimeoutChecker(this);


    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_version_state;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.checkVersion_txt_update);
        loadingAnim = findViewById(R.id.checkVersion_loading);
        stateIcon = findViewById(R.id.checkVersion_img_state);
        checkView = findViewById(R.id.checkVersion_view_check);
        checkText = findViewById(R.id.checkVersion_txt_check);
        remainingText = findViewById(R.id.txt_time_remaining);
    }

    @Override
    protected void init() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);

        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
        } else {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            versionResult = getIntent().getExtras().getParcelable("intent_robot_bean");
            currentVersion = getIntent().getExtras().getString("intent_str", "");

            // Notifications stay off while this screen tracks the upgrade; onDestroy turns them
            // back on only when no result has arrived.
            ChatNotifier.notifyEnabled = Boolean.FALSE;

            IotClientManager.getInstance().subscribeUpgradeResponse();

            // Publishes the upgrade request at once, so robotInfo and versionResult must already
            // be read.
            recordUpgrade();

            versionPresenter = new VersionChecker(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before any result re-enables notifications and sends a version_update_ing chat
        // message to the robot's contact.
        if (!upgradeFinished) {
            ChatNotifier.notifyEnabled = Boolean.TRUE;
            if (robotInfo != null) {
                ChatNotifier.sendMessage(robotInfo.getContact().getJID(), getString(R.string.version_update_ing));
            }
        }
    }

    public void onEventMainThread(EventBean event) {
        // Code 2024 carries a sender address under "intent_str" and an outcome under "intent_bl";
        // it counts only when the address has the same base name as this robot's contact JID.
        if (2024 == event.getWhat()) {
            String msg = event.getBundle().getString("intent_str", "");
            boolean isUpgradeOk = event.getBundle().getBoolean("intent_bl");
            if (RobotUtils.isSameBaseName(robotInfo.getContact().getJID(), msg)) {
                // Any result sets both flags, which stops progress drawing and makes
                // trackUpgradeTimer reset UpgradeState.
                this.upgradeFinished = Boolean.TRUE;
                this.upgrading = true;
                upgradeSuccess = isUpgradeOk;
                showUpgradeResult();
                trackUpgradeTimer();
            }
        } else if (8121 == event.getWhat()) {
            //升级结果信息
            String msg = (String) event.getObj();
            try {
                Logger.d("升级结果：", msg);
                JSONObject jo = new JSONObject(msg);
                String thingName = jo.optString("Thing_Name");
                // The thing name match here is case-sensitive, unlike the case-insensitive 8109
                // check.
                if (thingName.equals(robotInfo.getThing_Name())) {
                    String versionName = jo.optString("Current_Firmware_Version");
                    String result = jo.optString("Upgrade_Result");
                    this.upgradeFinished = Boolean.TRUE;
                    this.upgrading = true;
                    // Only the word "success", in any case, counts as a good result.
                    upgradeSuccess = result.equalsIgnoreCase("success");

                    // A patch whose reported firmware equals the target version ends this screen
                    // with result 8156, which makes the version screen check again and offer the
                    // full update; any other result is shown here.
                    if ("patch".equalsIgnoreCase(versionResult.getUpgrade_Type())
                            && versionName.equalsIgnoreCase(versionResult.getUpgrade_Version())) {

                        //补丁包升级完成
                        setResult(8156);
                        finish();
                    } else {
                        showUpgradeResult();
                        trackUpgradeTimer();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (8109 == event.getWhat()) {
            // Code 8109 replaces the robot with the matching updated one, redraws progress without
            // resubscribing and updates the start-time tracking.
            RobotInfo home = (RobotInfo) event.getObj();
            String thingName = home.getThing_Name();
            if (robotInfo.getThing_Name().equalsIgnoreCase(thingName)) {
                this.robotInfo = home;
                refreshProgress(Boolean.FALSE);
                trackUpgradeTimer();
            }
        } else if (2004 == event.getWhat()) {
            // Code 2004 resubscribes to upgrade responses and redraws progress.
            refreshProgress(Boolean.TRUE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume resubscribes, redraws, restarts the timeout check and asks for the version
        // again.
        refreshProgress(Boolean.TRUE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeoutRunnable, 5000);
        requestVersion();
    }


    @Override
    protected void setListener() {
        checkText.setOnClickListener(new StateActionClickListener(this));
    }

    /**
     * isRequest only decides whether to resubscribe first. Drawing happens only while
     * RobotUtils.isUpgrading is true and no result is known; the percentage 42, for example, is
     * shown as "42%", and the title comes from RobotUtils.getUpgradeText.
     */
    private void refreshProgress(boolean isRequest) {
        if (isRequest) {
            IotClientManager.getInstance().subscribeUpgradeResponse();
        }

        boolean isBatch = RobotUtils.isUpgrading(robotInfo);
        if (isBatch) {
            if (upgrading) {
                return;
            }
        } else {
            return;
        }

        remainingText.setText(robotInfo.getCurrent_status_percentage() + "%");
        titleText.setText(RobotUtils.getUpgradeText(robotInfo, context));
    }

    /**
     * Success returns RESULT_OK, which closes the version screen too. Failure clears upgrading,
     * restores the in-progress view and publishes the upgrade request again as a retry;
     * upgradeFinished stays true, so onDestroy will not re-enable notifications afterwards.
     */
    final void onUpgradeDone() {
        if (upgradeSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            this.upgrading = Boolean.FALSE;
            showUpgrading();
            recordUpgrade();
        }
    }

    /**
     * Returns the view to its in-progress look; remainingText stays hidden if showUpgradeResult
     * hid it.
     */
    final void showUpgrading() {
        loadingAnim.playAnimation();
        loadingAnim.setVisibility(View.VISIBLE);
        stateIcon.setVisibility(View.INVISIBLE);
        checkView.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.version_update_ing2);
    }

    /**
     * Does nothing without a result or without its upgrade flag; otherwise it publishes the
     * result's upgrade info to its topic. For a legacy device not already upgrading, it sets the
     * static UpgradeState.upgrading so that trackUpgradeTimer can start timing.
     */
    final void recordUpgrade() {
        if (versionResult == null) {
            return;
        }
        if (versionResult.isUpgrade_Flag()) {
            HashMap<Object, Object> infoMap = versionResult.getUpgrade_Info();
            RobotCloudService.publishUpgradeTopic(versionResult.getUpgrade_Topic(), (Map) infoMap);
            if (RobotUtils.isLegacyDevice(robotInfo.getThing_Name())) {
                if (!RobotUtils.isUpgrading(robotInfo) ) {
                    UpgradeState.upgrading = Boolean.TRUE;
                }
            }
        }
    }

    /**
     * Once a result is known, the tracking is reset. While isUpgrading and UpgradeState.upgrading
     * are both true, the start time is stamped on first sight and stamped again whenever the
     * upgrade type changes. When no upgrade is reported, any recorded start is cleared.
     */
    final void trackUpgradeTimer() {
        if (upgrading) {
            UpgradeState.reset();
            return;
        }
        boolean isBatch = RobotUtils.isUpgrading(robotInfo);
        if (isBatch) {
            if (!upgrading && UpgradeState.upgrading) {
                if (UpgradeState.upgradeStartTime == 0) {
                    UpgradeState.upgradeStartTime = System.currentTimeMillis();
                    UpgradeState.upgradeType = UpgradeState.getUpgradeType(robotInfo);
                } else if (UpgradeState.upgradeType != UpgradeState.getUpgradeType(robotInfo)) {
                    UpgradeState.upgradeStartTime = System.currentTimeMillis();
                    UpgradeState.upgradeType = UpgradeState.getUpgradeType(robotInfo);
                }
            }
        } else if (UpgradeState.upgradeStartTime != 0) {
            UpgradeState.reset();
        }
    }

    private void requestVersion() {
        RequestCheckVersion requestAo = new RequestCheckVersion();
        requestAo.setIdentity_Id(robotInfo.getIdentity_Id());
        requestAo.setThing_Name(robotInfo.getThing_Name());
        versionPresenter.checkVersion(requestAo);
    }

    /**
     * Stops the animation, shows the ok or error icon and texts, hides the percentage and shows
     * the action button only for admin robots.
     */
    private void showUpgradeResult() {
        loadingAnim.pauseAnimation();
        loadingAnim.setVisibility(View.INVISIBLE);
        stateIcon.setVisibility(View.VISIBLE);
        if (RobotUtils.isAdminRobot(robotInfo)) {
            checkView.setVisibility(View.VISIBLE);
        }
        checkText.setText(upgradeSuccess ? R.string.complete : R.string.swConfig_hint9);
        stateIcon.setImageResource(upgradeSuccess ? R.drawable.img_robot_sw_ok : R.drawable.img_robot_sw_error);
        titleText.setText(upgradeSuccess ? R.string.version_update_yes : R.string.version_update_no);
        remainingText.setVisibility(View.INVISIBLE);
    }


    private void showPatchDialog(ResultCheckVersion obj) {
        CustomDialog dialog = new CustomDialog(context, R.layout.dialog_custom_white);
        dialog.setMessageWithBackground(R.string.patch_upgrade_success, Integer.valueOf(R.drawable.shape_bg_share));
        dialog.setLeftButton(getString(R.string.cancel),new StateDialogDismissListener(this,dialog));
        dialog.setRightButton(getString(R.string.go_update_version), new VersionConfirmListener(this,dialog,obj));
        dialog.show();
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> response) {
        LoadingDialog.dismiss();

        try {
            ResultCheckVersion result = response.getObject();

            // A check that no longer flags an upgrade is taken to mean the upgrade succeeded; a
            // flagged result changes nothing here.
            boolean update = result.isUpgrade_Flag();

            if (!update) {
                //直接标志成  成功
                this.upgradeFinished = Boolean.TRUE;
                this.upgrading = true;
                upgradeSuccess =Boolean.TRUE;
                showUpgradeResult();
                trackUpgradeTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed check is ignored, and the screen keeps waiting for events.
     */
    @Override
    public void onCheckVersionFail(ResponseBean<ResultCheckVersion> response) {


    }

}
