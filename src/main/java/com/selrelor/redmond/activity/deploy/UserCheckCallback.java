/*
 * Handles the user-check reply for DeployNewActivity. It always dismisses the loading dialog
 * first, then reads the "phone_number" list from the message data: a non-empty list shows a "user
 * not exist" dialog, while a missing or empty list calls startDeploy. Both outcomes are skipped
 * once the activity's isFinish flag is set.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Message;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.handler.MessageHandler;
import app.util.LoadingDialog;

import java.util.ArrayList;

class UserCheckCallback implements MessageHandler {
    final DeployNewActivity activity;

    UserCheckCallback(DeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message message) {
        LoadingDialog.dismiss();
        // A null list is treated the same as an empty one, so deployment goes ahead.
        ArrayList<String> checkResult = message.getData().getStringArrayList("phone_number");
        if (checkResult != null && checkResult.size() != 0) {
            // Avoids showing a dialog on an activity that is already finishing.
            if (!this.activity.isFinish) {
                new CustomDialog(this.activity.context)
                        .setMessageRes(R.string.toast_user_not_exist)
                        .setSingleButton()
                        .show();
            }
            return;
        }
        if (!this.activity.isFinish) {
            this.activity.startDeploy();
        }
    }
}
