/*
 * Handles the result of a robot version check. When the result carries the upgrade flag, it builds
 * an intent for SRobotVersionStateActivity with the robot info and the version result, and shows a
 * VersionUpgradeDialog holding that intent and the thing name. Failed checks do nothing.
 */
package com.selrelor.redmond.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selrelor.redmond.activity.simple.CheckVersionCallback;
import com.selrelor.redmond.activity.simple.SRobotVersionStateActivity;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;
import com.selrelor.redmond.view.dialog.VersionUpgradeDialog;

class VersionCheckCallback implements CheckVersionCallback {
    final BaseActivity activity;
    final RobotInfo info;

    VersionCheckCallback(BaseActivity activity,RobotInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onCheckVersionFail(ResponseBean<ResultCheckVersion> result) {

    }

    @Override
    public void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> result) {
        //1 判断有无更新，有更新提示更新
        ResultCheckVersion version = result.getObject();
        // A null result object is treated the same as no upgrade.
        if(version != null &&version.isUpgrade_Flag()){
            Intent it = new Intent(activity.context,SRobotVersionStateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean",info);
            bundle.putParcelable("intent_robot_bean",version);
            it.putExtras(bundle);
            // Any exception while building or showing the dialog is caught and printed, so the
            // callback returns normally.
            try {
                VersionUpgradeDialog dialog = new VersionUpgradeDialog(activity,it,info.getThing_Name());
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
