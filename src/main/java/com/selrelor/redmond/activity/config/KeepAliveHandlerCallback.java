/*
 * Handles the keep-alive timeout that ConfigActivity arms in onResume; when that message fires, it
 * asks IotClientManager to reconnect MQTT and marks every message handled.
 */
package com.selrelor.redmond.activity.config;

import android.os.Handler;
import android.os.Message;

import app.robot.cloud.IotClientManager;

class KeepAliveHandlerCallback implements Handler.Callback {
	final ConfigActivity activity;
	
	KeepAliveHandlerCallback(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks every message handled.
		if (msg.what == ConfigActivity.TIMEOUT_WHAT) {
			IotClientManager.getInstance().reconnectMqtt();
		}
		return true;
	}
}
