/*
 * Handles messages for the WiFi setup activity. Message 1 builds and shows a ConfigDoneDialog
 * whose two buttons both dismiss it and send 0. Message 0 opens LoginRecordActivity when a login
 * name is saved, or LoginActivity otherwise, and then finishes the activity. Other codes do
 * nothing, and every message is reported as handled.
 */
package com.selrelor.redmond.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.activity.login.LoginActivity;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.view.dialog.ConfigDoneDialog;

import app.util.PlaceManager;

class WifiConfigHandler implements Handler.Callback{
	final WifiConfigActivity activity;
	WifiConfigHandler(WifiConfigActivity context){
		this.activity = context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A saved login name, meaning any value other than the empty string, chooses the
			// login-record screen.
			if(!"".equals(PlaceManager.getLoginName())) {
				Intent intent = new Intent(activity, LoginRecordActivity.class);
				activity.startActivity(intent);
			}else {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
            // Finishes after the start call, so the login screen replaces this one.
            activity.finish();
			break;
		case 1:
			activity.dialog = new ConfigDoneDialog(activity);
			activity.dialog.setOkListener(new ConfirmDismissListener(this));
			activity.dialog.setCancelListener(new CancelDismissListener(this));
			activity.dialog.show();
			break;
		}
		return true;
	}

	
}
