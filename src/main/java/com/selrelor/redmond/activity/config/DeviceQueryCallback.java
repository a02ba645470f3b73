/*
 * Handles the cloud device-list query for DeployConfigManager. sendRequest asks for the devices of
 * the current identity, and onSuccess looks for the manager's thingName among every room's things,
 * setting state 4 when it is found. Both outcomes end in checkOrRetry, which either reports
 * success or schedules another query.
 */
package com.selrelor.redmond.activity.config;

import android.text.TextUtils;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BeanRoom;
import com.selrelor.redmond.model.lambda.BeanThing;
import com.selrelor.redmond.model.lambda.DeviceQueryResult;
import com.selrelor.redmond.model.lambda.RequestBaseInfo;

import app.robot.cloud.RobotCloudService;

import app.robot.core.task.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

class DeviceQueryCallback extends ResponseCallback<DeviceQueryResult> {
	final DeployConfigManager manager;
	
	DeviceQueryCallback(DeployConfigManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFail(ResponseBean<DeviceQueryResult> result) {
		// Going through checkOrRetry means a failed query is retried after 3 s while state is
		// neither 0 nor 4.
		manager.checkOrRetry();
	}

	@Override
	public void onSuccess(ResponseBean<DeviceQueryResult> result) {
		// State 0 means stopped or reset, so nothing further is done there.
		if (manager.state == 0) {
			return;
		}
		DeviceQueryResult queryResult = result.getObject();
		Iterator<BeanRoom> roomIterator = queryResult.getRoom().iterator();
		while (roomIterator.hasNext()) {
			BeanRoom nextRoom = roomIterator.next();
			Iterator<BeanThing> thingIterator = nextRoom.getThing().iterator();
			while (thingIterator.hasNext()) {
				BeanThing nextThing = thingIterator.next();
				String thingName = nextThing.getThing_Name();
				if (TextUtils.isEmpty(thingName)) {
					continue;
				}
				// The match ignores case; things with an empty name were already skipped.
				if (!thingName.equalsIgnoreCase(manager.thingName)) {
					continue;
				}
				// we found it!
				manager.state = 4;
				EventBus.getDefault().post(new EventBean(8129, manager.thingName));
				// This leaves only the current room's loop; the other rooms are still scanned,
				// which cannot undo state 4.
				break;
			}
		}
		// With no match, state stays 3 and checkOrRetry schedules the next query.
		manager.checkOrRetry();
	}

	@Override
	public ResponseBean<DeviceQueryResult> sendRequest() {
		RequestBaseInfo request = new RequestBaseInfo();
		request.setIdentity_Id(manager.identity.getIdentityId());
		return RobotCloudService.queryDevices(request);
	}
}
