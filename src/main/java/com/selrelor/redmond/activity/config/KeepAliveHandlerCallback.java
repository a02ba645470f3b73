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
		// 104 must match ConfigActivity.TIMEOUT_WHAT. Returning true marks every message handled.
		if (msg.what == 104) {
			IotClientManager.getInstance().reconnectMqtt();
		}
		return true;
	}
}
