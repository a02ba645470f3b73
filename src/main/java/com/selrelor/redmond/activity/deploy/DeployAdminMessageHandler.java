/*
 * Handles the result message of a phone-number lookup. It first closes the loading dialog, then
 * either starts the deploy flow or shows a single-button dialog with the user-not-exist text.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.os.Message;

import app.util.LoadingDialog;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.CustomDialog;

import java.util.ArrayList;

class DeployAdminMessageHandler implements app.robot.core.task.handler.MessageHandler {
    final DeployAdminActivity activity;

    DeployAdminMessageHandler(DeployAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg){
        // The dialog is dismissed before any check, so it closes even when the activity is
        // finishing.
        LoadingDialog.dismiss();
        Bundle bundle = msg.getData();
        ArrayList<String> array = bundle.getStringArrayList("phone_number");
        // A missing or empty "phone_number" list leads to launchDeploy; a list with any entry
        // shows the error dialog instead.
        if (array == null || array.size() == 0) {
            if(!activity.isFinish)
                activity.launchDeploy();
        } else {
            if(!activity.isFinish)
                new CustomDialog(activity.context).setMessageRes(R.string.toast_user_not_exist).setSingleButton().show();
        }
    }
}
