/*
 * Sends one set-top-box control command as a device shadow update. sendRequest fills the
 * activity's shared commandParams with ctrl_mode and ctrl_value and pushes them for the robot's
 * thing name. The result callbacks only log the outcome.
 */
package com.selrelor.redmond.activity.simple;

import app.robot.core.task.ResponseCallback;
import app.util.Logger;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;

import com.selrelor.redmond.model.ResponseBean;

import org.json.JSONObject;

class BoxControlRequest extends ResponseCallback<String> {
	final STBoxActivity activity;
	final String mode;
	final String value;

	BoxControlRequest(STBoxActivity activity, String mode, String value) {
		this.activity = activity;
		this.mode = mode;
		this.value = value;
	}

	@Override
	public void onFail(ResponseBean<String> response) {
		Logger.debug("机顶盒控制出错", response.getInfo());
	}

	@Override
	public void onSuccess(ResponseBean<String> response) {
		JSONObject jo = null;
		// Parse failures, including a missing "state" object, are caught and logged as errors.
		try {
			jo = new JSONObject(response.getObject());
			jo.optJSONObject("state").optJSONObject("desired");
			Logger.debug("机顶盒控制结果：", response.getObject());
		} catch (Exception e) {
			Logger.error("机顶盒控制结果解析异常", e.getMessage());
		}

	}

	@Override
	public ResponseBean<String> sendRequest() {
		// commandParams belongs to the activity and is reused, so it is cleared first to keep keys
		// from an earlier command out of this update.
		activity.commandParams.clear();
		activity.commandParams.put("ctrl_mode", mode);
		activity.commandParams.put("ctrl_value", value);

		ResponseBean<String> result = new ResponseBean<>();
		IotClientManager manager = IotClientManager.getInstance();
		String state = RobotCloudService.updateShadowMap(activity.robotInfo.getThing_Name(), activity.commandParams, manager
				.getIotDataClient());
		String info = state;
		// updateShadowMap signals failure with the string "error" in any letter case; any other
		// string is stored as the result object with an OK status.
		if (state.equalsIgnoreCase("error")) {
			result.setStatusError();
			result.setInfo(info);
		} else {
			//设置返回正常
			result.setStatusOK();
			result.setObject(info);
		}
		return result;
	}
}
