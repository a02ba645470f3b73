/*
 * Fetches the voice package list for the activity's robot and refreshes the list view. sendRequest
 * sends the robot's identity and thing name, plus the device_language string resource. onSuccess
 * replaces the contents of voicePackages, stores the result topic in thingName and notifies the
 * adapter. Both outcomes first dismiss the loading dialog.
 */
package com.selrelor.redmond.activity;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BeanVoicePackage;
import com.selrelor.redmond.model.lambda.RequestVoicePackage;
import com.selrelor.redmond.model.lambda.ResultVoicePackage;

import app.robot.cloud.RobotCloudService;
import app.util.LoadingDialog;

import app.robot.core.task.ResponseCallback;

import java.util.List;

class VoicePackageRequestTask extends ResponseCallback<ResultVoicePackage> {
    final VoiceActivity activity;

    VoicePackageRequestTask(VoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<ResultVoicePackage> bean) {
        // Dismissing on failure as well keeps the loading dialog from staying on screen.
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<ResultVoicePackage> bean) {
        LoadingDialog.dismiss();
        // A null bean, object or package list leaves the current list and thingName unchanged.
        if (bean != null && bean.getObject() != null && bean.getObject().getVoice_Package() != null) {
            ResultVoicePackage result = bean.getObject();
            if (result == null) {
                return;
            }

            List<BeanVoicePackage> voicePackageList = result.getVoice_Package();
            activity.thingName = result.getVoicePackage_Topic();

            // The list is cleared and refilled in place rather than replaced, so the same list
            // object stays in use.
            activity.voicePackages.clear();
            activity.voicePackages.addAll(voicePackageList);
            activity.adapter.notifyDataSetChanged();
        }
    }


    @Override
    public ResponseBean<ResultVoicePackage> sendRequest() {

        RequestVoicePackage voicePackage = new RequestVoicePackage();
        voicePackage.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        voicePackage.setLanguage(activity.getResources().getString(R.string.device_language));
        voicePackage.setThing_Name(activity.robotInfo.getThing_Name());

        return RobotCloudService.getVoicePackage(voicePackage);
    }
}
