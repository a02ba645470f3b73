/*
 * Walks the user through activating a robot: two checkboxes, one for entering config mode and one
 * for rebooting the device, must both be ticked before the quick-config and compatibility-mode
 * buttons are enabled. init reads the SmarkDeployBean from the "intent_bean" extra. For guest and
 * demo devices it pre-ticks the reboot box, then calls updateViews. updateViews recomputes every
 * enabled, selected and visible state from the two boxes and the busy flag, and each checkbox
 * change runs it again. Quick config forwards the same bean to SmarkAndApDeployActivity.
 * Compatibility mode locks the controls and queues a message for ActivateRobotCountdownHandler
 * through postDelayedAction, which also sets busy.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.newversion3.SmarkAndApDeployActivity;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.util.ActivityNavigator;
import app.util.RobotUtils;

public class ActivateRobotActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * The one message code this screen queues; postDelayedAction removes any pending message with
     * this code before sending, so at most one is waiting.
     */
    private final int messageId = 10010;
    SmarkDeployBean deployBean;
    private ImageView configImage, bootImage;
    private TextView configText, quickConfigMode;
    private TextView confirmIntoConfigText;
    TextView compatibilityMode;
    private TextView rebootDeviceText;
    private CheckBox rebootDeviceBox;
    private CheckBox confirmIntoConfigBox;
    private View compatibilityModeView;
    private String robotJid;
    private LottieAnimationView robotAnimView;
    Handler handler = new Handler(new ActivateRobotCountdownHandler(this));
    /**
     * Set by postDelayedAction. While true, isActivationReady is false, both checkboxes are
     * disabled and the compatibility-mode notice is shown.
     */
    boolean busy = false;

    private boolean isActivationReady() {
        return confirmIntoConfigBox.isChecked() && rebootDeviceBox.isChecked() && !busy;
    }

    /**
     * Returns false when both boxes are ticked and the screen is not busy; otherwise it XORs "any
     * box ticked" with busy. For example, one box ticked and not busy gives true, while one box
     * ticked and busy gives false.
     */
    private boolean isSingleOptionSelected() {
        if (this.isActivationReady()) {
            return false;
        }
        return (confirmIntoConfigBox.isChecked() || rebootDeviceBox.isChecked()) ^ busy;
    }

    final void updateViews() {
        // Quick config also needs a gyro model, so a non-gyro robot can only use compatibility
        // mode.
        quickConfigMode.setEnabled(this.isActivationReady() && RobotUtils.isGyroModel(robotJid));
        compatibilityMode.setEnabled(this.isActivationReady());

        confirmIntoConfigBox.setEnabled(!busy);
        // Guest and demo devices keep this box locked, because init already ticked it for them.
        rebootDeviceBox.setEnabled(!busy && !RobotUtils.isGuestDevice(robotJid) && !RobotUtils.isDemoDevice(robotJid));

        compatibilityModeView.setVisibility(busy ? View.VISIBLE : View.GONE);

        rebootDeviceText.setSelected(rebootDeviceBox.isChecked());
        confirmIntoConfigText.setSelected(confirmIntoConfigBox.isChecked());
        // Reads quickConfigMode after it was updated above, so the animation is shown only when
        // quick config is usable; keep this call last.
        playRobotAnimation(robotAnimView, quickConfigMode.isEnabled());
    }

    @Override
    protected void findViews() {
        quickConfigMode = findViewById(R.id.quick_config_mode);
        compatibilityMode = findViewById(R.id.compatibility_mode);
        confirmIntoConfigBox = findViewById(R.id.rb_confirm_into_config);
        confirmIntoConfigText = findViewById(R.id.tv_confirm_into_config);
        rebootDeviceBox = findViewById(R.id.rb_reboot_device);
        rebootDeviceText = findViewById(R.id.tv_reboot_device);
        compatibilityModeView = findViewById(R.id.going_to_compatibility_mode);
        bootImage = findViewById(R.id.boot_img);
        configImage = findViewById(R.id.config_img);
        configText = findViewById(R.id.config_text);
        robotAnimView = findViewById(R.id.robot_img_anim);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_activate_robot;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, deployBean and robotJid stay null and the RobotUtils calls below receive
        // a null id.
        if (bundle != null) {
            deployBean = bundle.getParcelable("intent_bean");
        }

        titleView.setTitle(getString(R.string.activate_device));
        titleView.setBackBtn(R.string.back);
        if (deployBean != null) {
            robotJid = deployBean.robotJid;
            // Ticking and locking the reboot box here leaves guest and demo users with only the
            // config-mode box to confirm.
            if (RobotUtils.isGuestDevice(robotJid) || RobotUtils.isDemoDevice(robotJid)) {
                rebootDeviceBox.setChecked(true);
                rebootDeviceBox.setEnabled(false);
            }
        }

        RobotUtils.clearRobotImage(context, robotJid, bootImage, null);
        RobotUtils.setRobotImage(context, robotJid, configImage, configText);

        // Guest devices see a power-connection prompt instead of the reboot prompt.
        if (RobotUtils.isGuestDevice(robotJid)) {
            rebootDeviceText.setText(R.string.connect_power);
        }
        // Syncs the views once, after the possible pre-tick, since setChecked above runs before
        // setListener attaches onCheckedChanged.
        updateViews();
    }

    @Override
    protected void setListener() {
        rebootDeviceBox.setOnCheckedChangeListener(this);
        confirmIntoConfigBox.setOnCheckedChangeListener(this);
        quickConfigMode.setOnClickListener(this);
        compatibilityMode.setOnClickListener(this);
        // The text labels are clickable too; onClick toggles the matching box, which in turn fires
        // onCheckedChanged.
        confirmIntoConfigText.setOnClickListener(this);
        rebootDeviceText.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_config_mode:
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", deployBean);
                ActivityNavigator.startActivity(context, SmarkAndApDeployActivity.class, bundle);
                break;
            case R.id.compatibility_mode:
                // Disables every control right away, because postDelayedAction only sets busy and
                // does not call updateViews.
                quickConfigMode.setEnabled(false);
                compatibilityMode.setEnabled(false);
                rebootDeviceBox.setEnabled(false);
                confirmIntoConfigBox.setEnabled(false);

                // quickConfigMode was just disabled, so this call hides the animation.
                playRobotAnimation(robotAnimView, quickConfigMode.isEnabled());
                // Non-gyro models queue arg1 -1 and gyro models queue 60;
                // ActivateRobotCountdownHandler reads that value from arg1.
                if (!RobotUtils.isGyroModel(robotJid)) {
                    postDelayedAction(-1, false);
                } else {
                    postDelayedAction(60, false);
                }
                break;
            case R.id.tv_confirm_into_config:
                confirmIntoConfigBox.setChecked(!confirmIntoConfigBox.isChecked());
                break;
            case R.id.tv_reboot_device:
                rebootDeviceBox.setChecked(!rebootDeviceBox.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown message so it cannot reach the activity after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    /**
     * Reloads the same asset on every call, loops it and always starts playback; the flag only
     * decides whether the view is VISIBLE or GONE.
     */
    public void playRobotAnimation(LottieAnimationView anim, boolean playOrPause) {
        anim.setAnimation("btn_data.json");
        anim.loop(true);
        anim.setVisibility(playOrPause ? View.VISIBLE : View.GONE);
        anim.playAnimation();
    }

    /**
     * Marks the screen busy, replaces any pending message, and carries the value in arg1; the
     * message is sent after 1000 ms when firstInterval is true, otherwise at once.
     */
    void postDelayedAction(int what, boolean firstInterval) {
        busy = true;
        handler.removeMessages(messageId);
        Message msg = Message.obtain();
        msg.what = messageId;
        msg.arg1 = what;
        handler.sendMessageDelayed(msg, firstInterval ? 1000 : 0);
    }
}
