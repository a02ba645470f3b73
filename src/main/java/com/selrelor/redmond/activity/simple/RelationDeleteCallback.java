/*
 * Deletes one contact's relation to a robot through the cloud service. sendRequest sends the
 * contact's identity together with the robot's identity and thing name. When no contact was given,
 * it makes no network call and returns an error-status response. On success, only isAwsRobot
 * robots get their relation list reloaded. A failure dismisses the loading dialog and shows a
 * one-button dialog.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.AdminQueryResultInfo;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestDeleteContact;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.LoadingDialog;
import app.util.Logger;

/**
 * 描    述：删除机器人关系链
 */
class RelationDeleteCallback extends ResponseCallback<BaseLambdaResultInfo> {
    final SRelationHandActivity activity;
    /**
     * 要删除的联系人
     */
    final AdminQueryResultInfo.RequestCotentBean bean;

    RelationDeleteCallback(SRelationHandActivity activity, AdminQueryResultInfo.RequestCotentBean bean) {
        this.activity = activity;
        this.bean = bean;
    }


    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        if (bean != null) {
            Logger.d("要删除的联系人：", bean.toString());
            final RequestDeleteContact term = new RequestDeleteContact();
            term.setDelete_Identity_Id(bean.getIdentity_Id());
            term.setIdentity_Id(activity.robotInfo.getIdentity_Id());
            term.setThing_Name(activity.robotInfo.getThing_Name());
            return RobotCloudService.deleteContact(term, IotClientManager.getInstance().getLambdaFactory());
        } else {
            ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
            // No request is sent here; the response is only marked with an error status.
            responseBean.setStatusError();
            return responseBean;
        }
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> lResult) {
        // For other robots this method returns with nothing done, and it never dismisses
        // LoadingDialog itself.
        if (!activity.robotInfo.getIsAwsRobot()){
            return;
        }
        Logger.d("删除成功", lResult.getObject().toString());
        // The whole list is fetched again from the server rather than the deleted entry being
        // removed locally.
        activity.loadRelations(activity.robotInfo);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> lResult) {
        LoadingDialog.dismiss();
        new CustomDialog(activity.context).setTitleText(activity.getString(R.string.robotDelFamily_del_no)).setSingleButton().show();
    }
}
