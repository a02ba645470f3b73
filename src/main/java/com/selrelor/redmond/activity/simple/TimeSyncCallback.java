/*
 * Fetches a server timestamp for the user's identity and uses it to request the robot's "chassis"
 * error log. It then dismisses the loading dialog and shows a toast saying whether that request
 * succeeded. A failed timestamp fetch only dismisses the dialog.
 */
package com.selrelor.redmond.activity.simple;

import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.RequestTimestamp;
import com.selrelor.redmond.model.lambda.ResultTimestamp;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.RobotCloudService;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.ToastUtil;

/**
 * 描    述：设置机器人时间回调
 */
class TimeSyncCallback extends ResponseCallback<ResultTimestamp> {

    final SRobotDetailActivity activity;

    TimeSyncCallback(SRobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<ResultTimestamp> sendRequest() {
        RequestTimestamp rt = new RequestTimestamp();
        rt.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        return RobotCloudService.getTimestamp(rt);
    }

    @Override
    public void onSuccess(ResponseBean<ResultTimestamp> lResponseBean) {
        // Local time in seconds is the fallback, for example 12345678 ms becomes 12345. It is
        // replaced only when both the reply and its object are non-null.
        long systemTime = System.currentTimeMillis() / 1000;
        Logger.d("系统时间：", String.valueOf(systemTime));
        if (lResponseBean != null && lResponseBean.getObject() != null) {
            systemTime = lResponseBean.getObject().getTimestamp();
            Logger.d("服务器时间：", String.valueOf(systemTime));
        }
        // The log request uses whichever time was chosen above, and its boolean result picks the
        // toast.
        boolean is_finish = RobotCloudService.requestErrorLog(activity.robotInfo.getThing_Name(), systemTime, new String[]{"chassis"});
        LoadingDialog.dismiss();
        if (is_finish) {
            ToastUtil.show(activity.context, R.string.push_success, Toast.LENGTH_SHORT);
        } else
            ToastUtil.show(activity.context, R.string.push_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFail(ResponseBean<ResultTimestamp> lResponseBean) {
        LoadingDialog.dismiss();
    }
}
