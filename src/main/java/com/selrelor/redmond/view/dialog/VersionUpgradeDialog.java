package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.selrelor.redmond.R;

/**
 * 机器人固件有新版本时的提示：升级则打开给定的升级页面，否则关闭
 */
public class VersionUpgradeDialog extends CustomDialog {

    /**
     * @param upgradeIntent the screen that runs the upgrade
     * @param thingName     the robot, named in the message
     */
    public VersionUpgradeDialog(Activity activity, Intent upgradeIntent, String thingName) {
        super(activity);
        setTitle(R.string.title_check_version);
        setMessageText(activity.getString(R.string.dialog_robot_upgrade, thingName));
        setLeftButtonDismiss(activity.getString(R.string.cancel), null);
        setRightButtonDismiss(activity.getString(R.string.update), new UpgradeClickListener(activity, upgradeIntent));
    }
}
