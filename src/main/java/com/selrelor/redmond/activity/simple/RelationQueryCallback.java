/*
 * Queries all contacts linked to a robot and rebuilds the activity's relations list from the
 * reply, leaving out the signed-in account. Both outcomes dismiss the loading dialog. Failure also
 * logs the result and shows a request-error toast.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.AdminQueryResultInfo;
import com.selrelor.redmond.model.lambda.RequestBaseAboutRobot;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.RobotCloudService;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.ToastUtil;

import java.util.List;

/**
 * 描    述：查询机器人的所有畅联人回调
 */
class RelationQueryCallback extends ResponseCallback<AdminQueryResultInfo> {

    final SRelationHandActivity activity;

    final RequestBaseAboutRobot robot;

    RelationQueryCallback(SRelationHandActivity activity, RequestBaseAboutRobot robot) {
        this.activity = activity;
        this.robot = robot;
    }


    @Override
    public ResponseBean<AdminQueryResultInfo> sendRequest() {
        return RobotCloudService.queryThingContact(robot);
    }

    @Override
    public void onSuccess(ResponseBean<AdminQueryResultInfo> lResult) {
        LoadingDialog.dismiss();
        List<AdminQueryResultInfo.RequestCotentBean> re = lResult.getObject().getRequest_Cotent();
        String me = TApplication.getAccountKey();
        // Cleared before refilling, so a repeated query replaces the entries instead of appending
        // to them.
        activity.relations.clear();
        for (int i = 0; i < re.size(); i++) {
            AdminQueryResultInfo.RequestCotentBean bean = re.get(i);
            // The account comparison ignores case, so "ABC" and "abc" both match the current user
            // and are skipped.
            if (bean.getUser_Account().equalsIgnoreCase(me)) continue;//不添加本人
            activity.relations.add(bean);
        }
        // Called once the list is complete, even when every entry was the current user and the
        // list is empty.
        activity.refreshList();
    }


    @Override
    public void onFail(ResponseBean<AdminQueryResultInfo> lResult) {
        Logger.d("查询关系链结果", "失败" + lResult.toString());
        LoadingDialog.dismiss();
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.request_error));
    }
}
