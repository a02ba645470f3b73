/*
 * Asks the robot, through the configUrl found during discovery, to register and return its thing
 * name. On success it sets DeployConfigManager to state 3 and stores the name; on failure it
 * retries at once unless the manager was stopped.
 */
package com.selrelor.redmond.activity.config;

import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.net.RobotApi;
import app.util.RobotUtils;

import app.robot.core.task.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ThingNameCallback extends ResponseCallback<String> {
	final DeployConfigManager manager;
	
	ThingNameCallback(DeployConfigManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFail(ResponseBean<String> result) {
		if (manager.state == 0) {
			return;
		}
		// Sends again right away, with no delay, for as long as state is not 0.
		manager.requestThingName();
	}

	@Override
	public void onSuccess(ResponseBean<String> result) {
		// State 0 means stopped or reset, so nothing further is done there.
		if (manager.state == 0) {
			return;
		}
		// State moves to 3 before parsing; the next tick's advanceStep then sends the device-list
		// query.
		manager.state = 3;
		try {
			String body = result.getObject();
			JSONObject response = new JSONObject(body);
			manager.thingName = response.optString("Thing_Name");
			// optString gives an empty string for a missing key, so the lower-case key is tried
			// next.
			if (TextUtils.isEmpty(manager.thingName)) {
				manager.thingName = response.optString("thing_name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ResponseBean<String> sendRequest() {
		String region = manager.identity.getRegion();
		String identityId = manager.identity.getIdentityId();
		String language = manager.context.getResources().getString(R.string.device_language);

		String modelPrefix = RobotUtils.getModelPrefix(manager.deployBean.robotJid);
		return new RobotApi().registerRobot(manager.configUrl, region, identityId, modelPrefix, manager.deployBean.userJid, language, manager.registerUrl);
	}
}
