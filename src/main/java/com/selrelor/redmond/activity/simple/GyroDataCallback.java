/*
 * Fetches cleaning map data by the activity's jid, draws it on markView and shows the cleaning
 * time. While the activity's cleaning flag is set, both success and failure schedule the next
 * refresh. This forms a polling loop that ends once cleaning is false.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.GyroBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.net.RobotApi;
import app.util.RobotUtils;

/**
 * 描    述：从服务器获取打扫地图回调
 */
class GyroDataCallback extends ResponseCallback<GyroBean> {

    final GyroH320Activity activity;

    GyroDataCallback(GyroH320Activity activity) {
        this.activity = activity;
    }


    @Override
    public ResponseBean<GyroBean> sendRequest() {
        return new RobotApi().getGyroData(activity.jid);
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> gyroDataBeanResponseBean) {
        try {
            // autoRefresh works once per setting: it is cleared here, so the photoAttacher call
            // below runs only on the first reply after the flag is set.
            if (activity.autoRefresh)
            {
                //自动定位到中心
                activity.autoRefresh = false;
                activity.photoAttacher.a(activity.photoAttacher.h(), 0.5f, 0.5f);
            }
            GyroBean gyro = gyroDataBeanResponseBean.getObject();

            // A null object or a paused screen skips drawing but still reaches the reschedule
            // below.
            if (gyro != null && activity.isResume)
            {
                activity.markView.updateGyroData(gyro, activity.needFit, -1, RobotUtils.isProxyDevice(activity.robotInfo.getThing_Name()));
                int cleanTime = gyro.getTime();
                activity.showCleanTime(cleanTime);
            }
            // An exception thrown above jumps past this line, so that reply schedules no refresh.
            if (activity.cleaning) activity.scheduleRefresh(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(ResponseBean<GyroBean> gyroDataBeanResponseBean) {
        if (activity.cleaning)
            activity.scheduleRefresh(true);
    }
}
