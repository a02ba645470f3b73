/*
 * Shows and edits the settings of one robot passed in as a parcelable bean. It fills labels and
 * rows, asks for a firmware version check, and routes taps to other screens or background tasks.
 * init fills the screen from the bean. Switch toggles and the volume bar send single-key setting
 * maps through TaskExecutor. Bus events can replace the bean and refresh the switches, rename the
 * robot, or finish an upgrade. The VersionChecker reports back through the CheckVersionCallback
 * methods, which store the latest ResultCheckVersion that later click and event code reads.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.robot.cloud.IotClientManager;
import app.util.AccountManager;
import app.util.ActivityNavigator;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.enums.RobotModel;
import app.robot.core.task.TaskExecutor;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.HtmlPageActivity;
import com.selrelor.redmond.activity.VoiceActivity;
import com.selrelor.redmond.activity.deploy.DeployAdminActivity;
import com.selrelor.redmond.activity.deploy.DeployWifiActivity;
import com.selrelor.redmond.activity.mine.ThreeActivity;
import com.selrelor.redmond.activity.mine.XmlActivity;
import com.selrelor.redmond.activity.record.RecordDetailActivity;
import com.selrelor.redmond.activity.robot.DeviceBespokeActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.model.RobotUpgradeCheckBean;
import com.selrelor.redmond.model.lambda.RequestCheckVersion;
import com.selrelor.redmond.model.lambda.ResultCheckDeviceVersion;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;
import com.selrelor.redmond.view.QwSwitchBtn;
import com.selrelor.redmond.view.dialog.ConfirmDialog;
import com.selrelor.redmond.view.dialog.CustomDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SRobotDetailActivity extends BaseActivity implements View.OnClickListener, QwSwitchBtn.OnCheckedListener, CheckVersionCallback {

    RobotInfo robotInfo;
    String robotJid;
    CustomDialog logDialog;
    /**
     * Set once in init from the robot's yugong software version; gates the cleaning record row,
     * voice package row and volume bar on RV66x models.
     */
    private boolean yugongSupported;
    /**
     * Built with this activity as its callback, so results arrive in onCheckVersionSuccess or
     * onCheckVersionFail.
     */
    private VersionChecker presenter;
    /**
     * Last successful version-check result; stays null until the first success, so readers must
     * handle null.
     */
    private ResultCheckVersion versionResult;
    private ResultCheckDeviceVersion deviceVersion;
    private RobotUpgradeCheckBean upgradeCheckBean;
    private String statusText;
    private String currentVersion;
    /**
     * Reused for every toggle: each handler clears it first, so a request carries exactly one
     * setting key.
     */
    private HashMap<String, Object> pendingSettings = new HashMap<>();

    private RelativeLayout noteLayout;
    private RelativeLayout relationHandLayout;
    private RelativeLayout deviceHandLayout;
    private RelativeLayout powerStatisticsLayout;
    private ListView doorListView;
    private TextView noteText;
    private TextView idText;
    private TextView numText;
    private ImageView numImage;
    private RelativeLayout bespokeLayout;
    private RelativeLayout msgLayout;
    private RelativeLayout checkLayout;
    private RelativeLayout adminLayout;
    private RelativeLayout wifiLayout;
    private RelativeLayout syncTimeLayout;
    private TextView checkText;
    private TextView addDoorText;
    private TextView hintDoorText;
    private RelativeLayout thirdPartyLayout;
    private View hintPointView;
    private View onlineServiceView;
    private RelativeLayout voiceSwitchLayout;
    private QwSwitchBtn voiceSwitch;

    private RelativeLayout continueCleanLayout;
    private QwSwitchBtn continueCleanSwitch;
    private RelativeLayout overRidgeLayout;
    private QwSwitchBtn overRidgeSwitch;
    private TextView areaUnitText;
    private SeekBar volumeSeekBar;
    private View functionSettingView;
    private View networkInfoView;
    private View manualCtrlView;
    private View functionSwitchView;
    private View alexaButton;
    private View googleButton;
    private View tmallButton;
    private View duButton;
    private View aiButton;
    private View voicePackageView;
    private Button deleteButton;
    private View pushErrorLogView;
    private QwSwitchBtn undisturbSwitch;
    private View brandWebsiteView;
    private ConfirmDialog deleteDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_detail;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void init() {
        // Without extras there is no bean to read, so the screen closes immediately instead of
        // failing on the lookups below.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        // A null bean stops init here, before robotJid and the rest of the setup that dereference
        // it.
        if (robotInfo == null) return;
        robotJid = robotInfo.getContact().getJID();

        yugongSupported = RobotUtils.isVersionNewer(robotInfo.getYugong_software_version(), "1.2.3");
        presenter = new VersionChecker(this);

        titleView.setTitle(R.string.title_setting);
        titleView.setBackBtn(R.string.back);
        hideAdminAndWifi();
        refreshInfo();
        // Passing null makes setCurrentVersion show the firmware version stored in the bean until
        // the asynchronous check below replaces it.
        setCurrentVersion(null);
        requestVersionCheck();
        refreshSwitches();
        hidePowerStatistics();
        hideOverseasButtons();

        // Unit 0 picks feet only for an English language resource, otherwise meters; 1 and 2 force
        // feet and meters; any other value leaves the layout's default text. Example: unit 0 with
        // language "en" shows square feet, with "de" square meters.
        if (RobotUtils.isSupportedModel(robotJid)) {
            int areaUnit = AccountManager.getInstance().getAreaUnit();
            int text = R.string.square_meters;
            switch (areaUnit) {
                case 0:
                    String language = getResources().getString(R.string.language);
                    if ("en".equalsIgnoreCase(language)) {
                        text = R.string.square_feet;
                    }
                    areaUnitText.setText(text);
                    break;
                case 1:
                    areaUnitText.setText(R.string.square_feet);
                    break;
                case 2:
                    areaUnitText.setText(R.string.square_meters);
                    break;
            }
            View v = findViewById(R.id.robotDetail_ll_area_unit);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(this);
        }

        // Both the newer yugong software and an RV66x model are required; the record row gets its
        // click listener here because setListener does not register it.
        if (yugongSupported && RobotUtils.isRv66xModel(robotJid)) {
            View v = findViewById(R.id.rl_cleaning_record);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(this);
            voicePackageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The robot is identified by identity id and thing name; the answer comes back asynchronously
     * through the callback methods at the end of this class.
     */
    private void requestVersionCheck() {
        RequestCheckVersion v = new RequestCheckVersion();
        v.setIdentity_Id(robotInfo.getIdentity_Id());
        v.setThing_Name(robotInfo.getThing_Name());
        presenter.checkVersion(v);
    }

    /**
     * Built lazily on the first push-log tap. Cancel dismisses the dialog, and confirm hands off
     * to SyncClickListener.
     */
    private void initLogDialog() {
        logDialog = new CustomDialog(this);
        logDialog.setMessageWithBackground(R.string.push_log_hint, R.drawable.shape_bg_share);
        logDialog.setLeftButtonWithColorAlt(getString(R.string.cancel), 0xFF2A2A2A, new DismissDialogListener(this));
        logDialog.setRightButtonWithColor(getString(R.string.confirm), 0xFF2A2A2A, new SyncClickListener(this));
    }

    /**
     * Runs TimeSyncCallback off the UI thread through TaskExecutor with a reference to this
     * activity.
     */
    final void startBackgroundLoad() {
        TaskExecutor.execute(new TimeSyncCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the area unit picker
        if (requestCode == 8136 && resultCode == 8137) {
            int type = data.getIntExtra("intent_type", 0);
            switch (type) {
                case 2:
                    areaUnitText.setText(getResources().getString(R.string.square_meters));
                    break;
                case 1:
                    areaUnitText.setText(getResources().getString(R.string.square_feet));
            }
        }
    }

    private void refreshInfo() {
        // admin controls visibility and clickability of most rows; the offline-and-not-pending
        // flag below only enables or disables admin rows.
        boolean admin = RobotUtils.isAdminRobot(robotInfo);
        // True only when RobotUtils reports the contact offline and not pending; this same test
        // gates refreshSwitches.
        boolean deletePermission = RobotUtils.isContactOffline(robotInfo.getContact()) && !RobotUtils.isContactPending(robotInfo.getContact());
        updateDeleteButton(admin, !RobotUtils.isContactOnline(robotInfo.getContact()));
        idText.setText(RobotUtils.getRobotName(robotInfo));
        noteText.setText(RobotUtils.getRobotNickname(robotInfo));
        numImage.setVisibility(admin ? View.VISIBLE : View.INVISIBLE);
        syncTimeLayout.setVisibility(View.GONE);
        // Non-admins see a plain version label and a non-clickable row; admins get the
        // version-check entry.
        checkText.setText(admin ? R.string.title_check_version : R.string.robotDetail_version);
        checkLayout.setClickable(admin);
        if (admin) {
            bespokeLayout.setEnabled(deletePermission);
            // The row's first child is disabled too, so its text greys out along with the row.
            bespokeLayout.getChildAt(0).setEnabled(deletePermission);
            checkLayout.setEnabled(deletePermission);
            checkText.setEnabled(deletePermission);
        }
        // Hides the hand and message rows and the title's right button; the relation and bespoke
        // rows follow the admin flag.
        updateSectionVisibility(admin, false, false, true, false);
    }

    /**
     * Shows only the switch rows this model supports and sets them from the bean's RobotStatus. It
     * runs from init and again whenever event 8109 delivers a fresh bean.
     */
    private void refreshSwitches() {
        // Unless the contact is offline and not pending, nothing is shown or set, including the
        // undisturb switch at the end.
        if (!(RobotUtils.isContactOffline(robotInfo.getContact()) && !RobotUtils.isContactPending(robotInfo.getContact()))) {
            return;
        }

        if (RobotUtils.isLegacyDevice(robotInfo.getThing_Name())) {
            showSettingRow(voiceSwitchLayout);
            showSettingRow(continueCleanLayout);
            showSettingRow(overRidgeLayout);
            RobotStatus status = robotInfo.getmRobotStatus();
            if (status != null) {
                // The voice switch reads as on for any value other than "off", including null or
                // an empty string.
                voiceSwitch.setChecked(!"off".equalsIgnoreCase(status.getVoice_switch()));
                continueCleanSwitch.setChecked(status.isContinue_clean());
                overRidgeSwitch.setChecked(status.isOver_ridge());
            }
        }

        if (RobotUtils.isRv66xModel(robotJid)) {
            showSettingRow(overRidgeLayout);
            showSettingRow(continueCleanLayout);

            RobotStatus status = robotInfo.getmRobotStatus();
            if (status != null) {
                continueCleanSwitch.setChecked(status.isContinue_clean());
                overRidgeSwitch.setChecked(status.isOver_ridge());
            }

            // On newer yugong software the voice row hosts the volume bar, so the row is shown but
            // its switch is hidden.
            if (yugongSupported) {
                showSettingRow(volumeSeekBar);
                showSettingRow(voiceSwitchLayout);
                voiceSwitch.setVisibility(View.GONE);
                if (status != null) {
                    int volume = status.getVolume();
                    volumeSeekBar.setProgress(volume);
                }
            }
        }


        // Blocks may overlap for a robot matching several model tests; a later block's setChecked
        // then overwrites an earlier one.
        if (RobotUtils.startsWithAnyModel(robotJid,RobotModel.ROBOT_RV_R620S,RobotModel.ROBOT_RV_R650S,RobotModel.ROBOT_RV_R630S,RobotModel.ROBOT_RV_R640S)) {
            showSettingRow(voiceSwitchLayout);
            RobotStatus status = robotInfo.getmRobotStatus();
            if (status != null) {
                voiceSwitch.setChecked(!"off".equalsIgnoreCase(status.getVoice_switch()));
            }
        }
        String undisturb = robotInfo.getUndisturb_mode();
        // Only an exact "on", ignoring case, checks undisturb; null or any other value leaves it
        // unchecked.
        undisturbSwitch.setChecked("on".equalsIgnoreCase(undisturb));
    }

    @Override
    protected void findViews() {
        noteText = (TextView) findViewById(R.id.robotDetail_txt_note);
        noteLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_note);
        relationHandLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_relation_hand);
        deviceHandLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_device_hand);
        doorListView = (ListView) findViewById(R.id.robotDetail_list_door);
        adminLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_admin);
        wifiLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_wifi);
        syncTimeLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_syncTime);
        msgLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_msg);
        bespokeLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_bespoke);
        checkText = (TextView) findViewById(R.id.robotDetail_txt_check);
        numImage = (ImageView) findViewById(R.id.robotDetail_img_num);
        checkLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_check);
        deleteButton = (Button) findViewById(R.id.robotDetail_txt_del);
        numText = (TextView) findViewById(R.id.robotDetail_txt_num);
        idText = (TextView) findViewById(R.id.robotDetail_txt_id);
        // The add-door and hint texts live in a footer inflated separately, so they are looked up
        // on the footer view instead of the activity.
        View footerView = View.inflate(context, R.layout.item_device_hand_foot, null);
        addDoorText = (TextView) footerView.findViewById(R.id.robotDetail_txt_addDoor);
        hintDoorText = (TextView) footerView.findViewById(R.id.robotDetail_txt_hintDoor);
        doorListView.addFooterView(footerView);
        hintPointView = findViewById(R.id.robotDetail_hint_point);
        powerStatisticsLayout = (RelativeLayout) findViewById(R.id.power_statistics);
        onlineServiceView = findViewById(R.id.robotDetail_online_service);
        thirdPartyLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_third);
        voiceSwitchLayout = (RelativeLayout) findViewById(R.id.robotDetail_voice_switch);
        voiceSwitch = (QwSwitchBtn) findViewById(R.id.robot_voice_switch);
        continueCleanLayout = (RelativeLayout) findViewById(R.id.rl_continue_clean);
        continueCleanSwitch = (QwSwitchBtn) findViewById(R.id.sb_continue_clean);
        overRidgeLayout = (RelativeLayout) findViewById(R.id.rl_over_ridge);
        overRidgeSwitch = (QwSwitchBtn) findViewById(R.id.sb_over_ridge);
        areaUnitText = (TextView) findViewById(R.id.robotDetail_txt_area_unit);
        functionSettingView = findViewById(R.id.robot_function_setting);
        manualCtrlView = findViewById(R.id.manual_ctrl_view);
        networkInfoView = findViewById(R.id.robot_network_info);
        functionSwitchView = findViewById(R.id.tv_function_sw);
        alexaButton = findViewById(R.id.iv_btn_alexa);
        googleButton = findViewById(R.id.iv_btn_google);
        tmallButton = findViewById(R.id.iv_btn_tmall);
        duButton = findViewById(R.id.iv_btn_x_du);
        aiButton = findViewById(R.id.iv_btn_x_ai);
        volumeSeekBar = (SeekBar) findViewById(R.id.seek_bar_progress);
        voicePackageView = findViewById(R.id.voice_package);
        undisturbSwitch = (QwSwitchBtn) findViewById(R.id.sb_un_disturb);
        // The undisturb switch gets its listener here, while the other switches are wired in
        // setListener.
        undisturbSwitch.setOnCheckedChangeListener(this);
        brandWebsiteView = findViewById(R.id.brand_website);
        pushErrorLogView = findViewById(R.id.push_error_log);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm from the delete dialog, which is created below with this activity as its
            // listener. The dialog is dismissed before the delete task starts.
            case R.id.commDel_txt_select2:
                deleteDialog.dismiss();
                deleteRobot();
                break;
            case R.id.robotDetail_rl_note:
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, SRobotNoteActivity.class, bundle1);
                break;
            case R.id.robotDetail_rl_relation_hand:
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, SRelationHandActivity.class, bundle2);
                break;
            case R.id.robotDetail_rl_bespoke:
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, DeviceBespokeActivity.class, bundle3);
                break;
            case R.id.robotDetail_rl_syncTime:
                syncTime();
                break;
            case R.id.robotDetail_rl_admin:
                Bundle bundle5 = new Bundle();
                bundle5.putString("intent_str", robotJid);
                ActivityNavigator.navigate(context, DeployAdminActivity.class, bundle5);
                // The static homeClass is pointed at this screen after starting the deploy flow,
                // for code elsewhere that reads it.
                CloseActivity.homeClass = SRobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_wifi:
                Bundle bundle6 = new Bundle();
                bundle6.putString("intent_str", robotJid);
                ActivityNavigator.navigate(context, DeployWifiActivity.class, bundle6);
                CloseActivity.homeClass = SRobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_check:
                // Checked again because setOnClickListener makes a view clickable, so the row
                // could still deliver a tap for a non-admin. versionResult may still be null if no
                // check has succeeded yet.
                if (!RobotUtils.isAdminRobot(robotInfo)) return;
                Bundle bundle7 = new Bundle();
                bundle7.putParcelable("intent_bean", robotInfo);
                bundle7.putString("intent_str", currentVersion);
                bundle7.putParcelable("intent_robot_bean", versionResult);
                ActivityNavigator.navigate(context, SRobotVersionActivity.class, bundle7);
                break;
            case R.id.robotDetail_online_service:
                break;
            case R.id.robotDetail_rl_third:
                Bundle bundle8 = new Bundle();
                bundle8.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, ThreeActivity.class, bundle8);
                break;
            case R.id.iv_btn_alexa:
                // The platform is passed as the ordinal of XmlActivity.RobotType, so the receiver
                // must use the same enum order.
                openPlatform(XmlActivity.RobotType.ALEXA.ordinal());
                break;
            case R.id.iv_btn_google:
                openPlatform(XmlActivity.RobotType.GOOGLE_HOME.ordinal());
                break;
            case R.id.iv_btn_tmall:
                openPlatform(XmlActivity.RobotType.TIAN_MAO.ordinal());
                break;
            case R.id.iv_btn_x_du:
                openPlatform(XmlActivity.RobotType.XIAO_DU.ordinal());
                break;
            case R.id.iv_btn_x_ai:
                openPlatform(XmlActivity.RobotType.XIAO_AI.ordinal());
                break;
            case R.id.robot_function_setting:
                Bundle bundle9 = new Bundle();
                bundle9.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, RobotFunctionActivity.class, bundle9);
                break;
            case R.id.manual_ctrl_view:
                Bundle bundle11 = new Bundle();
                bundle11.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, ManualDirectionActivity.class, bundle11);
                break;
            case R.id.rl_cleaning_record:
                Bundle bundle12 = new Bundle();
                bundle12.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, RecordDetailActivity.class, bundle12);
                break;
            case R.id.rl_map_setting:
                Bundle bundle13 = new Bundle();
                bundle13.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, MapSettingActivity.class, bundle13);
                break;
            case R.id.robot_network_info:
                Bundle bundle14 = new Bundle();
                bundle14.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, DeviceInfoActivity.class, bundle14);
                break;
            case R.id.robotDetail_txt_del:
                // Created once and reused for later taps.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(context, getString(R.string.infoDetail_delRobot), true, this);
                }
                deleteDialog.show();

                break;
            case R.id.robotDetail_ll_area_unit:
                // The request code must match the one tested in onActivityResult.
                ActivityNavigator.navigateForResult(this, AreaUnitActivity.class, 8136);
                break;
            case R.id.push_error_log:
                if (logDialog == null) initLogDialog();
                if (logDialog != null) logDialog.show();
                break;
            case R.id.voice_package:
                Bundle bundle15 = new Bundle();
                bundle15.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigate(context, VoiceActivity.class, bundle15);
                break;
            case R.id.brand_website:
                Bundle bundle16 = new Bundle();
                bundle16.putString("intent_str", "https://brand.example");
                ActivityNavigator.navigate(context, HtmlPageActivity.class, bundle16);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the upgrade-response subscription on the shared IotClientManager when the screen
        // goes away.
        IotClientManager.getInstance().unsubscribeUpgradeResponse();
    }

    private void syncTime() {
        // Runs the time sync in the background with the hand-processing string as its progress
        // text.
        TaskExecutor.execute(new SyncTimeCallback(this, context, getString(R.string.process_hand), true));
    }

    /**
     * Shows the section header together with the row, so the header stays hidden until at least
     * one setting row is visible.
     */
    private void showSettingRow(View row) {
        functionSwitchView.setVisibility(View.VISIBLE);
        row.setVisibility(View.VISIBLE);
    }

    private void deleteRobot() {
        TaskExecutor.execute(new DeleteRobotCallback(this, context, getString(R.string.process_hand), true));
    }

    /**
     * showHand, showMsg and showClose each control one view. The relation and bespoke rows follow
     * admin.
     */
    private void updateSectionVisibility(boolean admin, boolean showHand, boolean showMsg, boolean showBespoke, boolean showClose) {
        relationHandLayout.setVisibility(admin ? View.VISIBLE : View.GONE);
        deviceHandLayout.setVisibility(showHand ? View.VISIBLE : View.GONE);
        msgLayout.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        bespokeLayout.setVisibility(admin ? View.VISIBLE : View.GONE);
        titleView.setRightBtnVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    private void updateDeleteButton(boolean admin, boolean offline) {
        // Robots flagged as AWS robots always show the delete button; otherwise only non-admins
        // see it.
        if (robotInfo.getIsAwsRobot()) {
            deleteButton.setVisibility(View.VISIBLE);
            return;
        }
        deleteButton.setVisibility(admin ? View.GONE: View.VISIBLE);
    }

    private void hideAdminAndWifi() {
        adminLayout.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.GONE);
    }

    private void hidePowerStatistics() {
        powerStatisticsLayout.setVisibility(View.GONE);
    }

    private void hideOverseasButtons() {
        // Tmall is made INVISIBLE so it keeps its place in the row, while the other two collapse
        // with GONE.
        if (!RobotUtils.isHiddenDevice(robotJid)) return;
        tmallButton.setVisibility(View.INVISIBLE);
        duButton.setVisibility(View.GONE);
        aiButton.setVisibility(View.GONE);
    }

    private void openPlatform(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        // The bean is attached only when present; the type is always sent.
        if (robotInfo != null) bundle.putParcelable("intent_bean", robotInfo);
        ActivityNavigator.navigate(context, XmlActivity.class, bundle);
    }

    @Override
    protected void setListener() {
        pushErrorLogView.setOnClickListener(this);
        voicePackageView.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        relationHandLayout.setOnClickListener(this);
        deviceHandLayout.setOnClickListener(this);
        bespokeLayout.setOnClickListener(this);
        syncTimeLayout.setOnClickListener(this);
        adminLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        // Must follow setOnClickListener, which turns clickability back on, so non-admins end up
        // with a non-clickable check row.
        checkLayout.setClickable(RobotUtils.isAdminRobot(robotInfo));
        addDoorText.setOnClickListener(this);
        hintDoorText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        powerStatisticsLayout.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        thirdPartyLayout.setOnClickListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        continueCleanSwitch.setOnCheckedChangeListener(this);
        overRidgeSwitch.setOnCheckedChangeListener(this);
        brandWebsiteView.setOnClickListener(this);
        findViewById(R.id.rl_map_setting).setOnClickListener(this);
        alexaButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        tmallButton.setOnClickListener(this);
        duButton.setOnClickListener(this);
        aiButton.setOnClickListener(this);
        functionSettingView.setOnClickListener(this);
        manualCtrlView.setOnClickListener(this);
        networkInfoView.setOnClickListener(this);
        // The volume bar uses its own listener object, which receives this activity.
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener2(this));
    }

    public void onEventMainThread(EventBean event) {

        // Nickname change: applied only when the event's JID equals this robot's JID exactly, then
        // redisplayed through RobotUtils.
        if (2101 == event.getWhat()) {
            String jid = event.getBundle().getString("intent_str");
            String nickname = event.getBundle().getString("intent_str2");
            if (robotJid.equals(jid)) {
                robotInfo.getContact().setmNickName(nickname);
                noteText.setText(RobotUtils.getRobotNickname(robotInfo));
            }
        } else if (2024 == event.getWhat()) {
            // Defaults to an empty string so the base-name comparison gets no null; a successful
            // event for a robot with the same base name triggers a new version check.
            String awsRobotJid = event.getBundle().getString("intent_str", "");
            boolean isSuccess = event.getBundle().getBoolean("intent_bl");
            if (isSuccess && RobotUtils.isSameBaseName(robotJid, awsRobotJid)) {
                requestVersionCheck();
            }
        } else if (8121 == event.getWhat()) {
            // Upgrade result as a JSON string. optString returns an empty string for missing keys,
            // so the comparisons below never see null.
            String msg = (String) event.getObj();
            try {
                Logger.d("SRobotDetailActivity:升级结果：", msg);
                JSONObject json = new JSONObject(msg);
                String name = json.optString("Thing_Name");
                if (name.equals(robotInfo.getThing_Name())) { // 订阅的升级结果是当前设备
                    String keyResult = json.optString("Upgrade_Result");
                    String ver = json.optString("Current_Firmware_Version");
                    String s = "";
                    String upgradeType = "";
                    if (versionResult != null) {
                        s = versionResult.getUpgrade_Version();
                        upgradeType = versionResult.getUpgrade_Type();
                    }

                    // Treated as done when the result is "success", or when the reported firmware
                    // equals the upgrade version from the last check. Example: last check offered
                    // "2.0.1" and the message reports "2.0.1" with result "fail"; this still
                    // counts as finished.
                    if (keyResult.equalsIgnoreCase("success") || (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(ver))) {
                        // For a "patch" upgrade the subscription stays open; other types
                        // unsubscribe once finished.
                        if (!"patch".equalsIgnoreCase(upgradeType)) {
                            IotClientManager.getInstance().unsubscribeUpgradeResponse();
                        }
                        requestVersionCheck();
                        // Hides the upgrade dot right away; the new check may show it again if
                        // another upgrade is offered.
                        hintPointView.setVisibility(View.GONE);
                        if (upgradeCheckBean != null) upgradeCheckBean.setRequest_result(0);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A separate if rather than else-if, but the codes differ, so at most one branch runs per
        // event.
        if (8109 == event.getWhat()) {
            RobotInfo info = (RobotInfo) event.getObj();
            // A matching thing name, ignoring case, replaces the whole bean, and the switches are
            // refreshed from its status.
            if (robotInfo.getThing_Name().equalsIgnoreCase(info.getThing_Name())) {
                robotInfo = info;
                refreshSwitches();
            }
        }
    }

    /**
     * A null or empty argument falls back to the firmware version from the bean; either way the
     * number label is updated.
     */
    public void setCurrentVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            currentVersion = RobotUtils.getFirmwareVersion(robotInfo);
        } else {
            currentVersion = version;
        }
        numText.setText(currentVersion);
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.robot_voice_switch:
                pendingSettings.clear();
                if (isChecked) {
                    // The RV66x test uses the thing name while the other model test uses the JID.
                    // These models take "on"; others take a language word.
                    if (RobotUtils.isRv66xModel(robotInfo.getThing_Name())|| (RobotUtils.startsWithAnyModel(robotJid,RobotModel.ROBOT_RV_R650S,RobotModel.ROBOT_RV_R620S,RobotModel.ROBOT_RV_R630S,RobotModel.ROBOT_RV_R640S))) {
                        pendingSettings.put("voice_switch", "on");
                    } else {
                        String language = context.getString(R.string.language);
                        // With language resource "zh-Hans" the robot gets "Chinese", otherwise
                        // "English".
                        if (language.equalsIgnoreCase("zh-Hans")) {
                            pendingSettings.put("voice_switch", "Chinese");
                        } else {
                            pendingSettings.put("voice_switch", "English");
                        }
                    }
                } else {
                    pendingSettings.put("voice_switch", "off");
                }
                sendSettings(pendingSettings);
                break;
            case R.id.sb_continue_clean:
                pendingSettings.clear();
                pendingSettings.put("continue_clean", isChecked);
                sendSettings(pendingSettings);
                break;
            case R.id.sb_over_ridge:
                pendingSettings.clear();
                pendingSettings.put("over_ridge", isChecked);
                sendSettings(pendingSettings);
                break;
            case R.id.sb_un_disturb:
                pendingSettings.clear();
                // The key comes from RobotCtrlCommand, and the value is the string "on" or "off",
                // not a boolean.
                pendingSettings.put(RobotCtrlCommand.UNDISTURB_MODE.value, isChecked?"on":"off");
                sendSettings(pendingSettings);
                break;
        }
    }

    /**
     * Hands the map to RobotHandCallback on TaskExecutor.
     */
    void sendSettings(HashMap<String,Object> settings) {
        TaskExecutor.execute(new RobotHandCallback(this,settings));
    }

    @Override
    public void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> result) {
        try {
            // A null object makes the next call throw, which the catch below swallows, leaving the
            // label and dot unchanged.
            versionResult = result.getObject();
            // An empty current version keeps whatever setCurrentVersion showed.
            if (!TextUtils.isEmpty(versionResult.getCurrent_Version())) {
                currentVersion = versionResult.getCurrent_Version();
                numText.setText(currentVersion);
            }

            // Only admins see the upgrade hint dot, driven by the upgrade flag.
            if (RobotUtils.isAdminRobot(robotInfo)) {
                hintPointView.setVisibility(versionResult.isUpgrade_Flag() ? View.VISIBLE : View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckVersionFail(ResponseBean<ResultCheckVersion> result) {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
