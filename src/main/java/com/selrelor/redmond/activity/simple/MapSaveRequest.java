/*
 * Sends a settings map to the MapSettingActivity robot's shadow through
 * RobotCloudService.updateShadowControl and handles the reply. Both outcomes dismiss the loading
 * dialog. On success it also clears that robot's data in VisualManager, posts an EventBean with
 * code 8146 and the thing name, and shows a clear-success toast only when showToast is set.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;

import com.selrelor.redmond.activity.simple.visual.VisualManager;
import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

class MapSaveRequest extends ResponseCallback<String> {
    final MapSettingActivity activity;
    final HashMap map;
    final boolean showToast;

    MapSaveRequest(MapSettingActivity activity, HashMap map, boolean showToast) {
        this.activity = activity;
        this.map = map;
        this.showToast = showToast;
    }

    @Override
    public void onFail(ResponseBean<String> errorBean) {
        // Failure shows only the generic error toast, whatever the showToast flag says.
        LoadingDialog.dismiss();
        ToastUtil.show(activity.context, R.string.toast_hand_error);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        LoadingDialog.dismiss();

        // clear visual
        VisualManager.getInstance().clear(activity.robotInfo.getThing_Name());

        // Subscribers on the default EventBus receive code 8146 with the thing name as payload.
        EventBus.getDefault().post(new EventBean(8146, activity.robotInfo.getThing_Name()));
        if(showToast){
            ToastUtil.show(activity.context, R.string.clear_success);
        }
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.updateShadowControl(activity.robotInfo.getThing_Name(), map, false);
    }
}
