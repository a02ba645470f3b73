/*
 * Shares a device through ShareDeviceActivity, whose buildShareRequest makes the request. Success
 * shows a toast and finishes with RESULT_OK; failure shows a single-button dialog. The progress
 * message and dialog flag go to the ResponseCallback base.
 */
package com.selrelor.redmond.activity.simple;

import android.app.Activity;
import android.content.Context;

import app.robot.core.task.ResponseCallback;
import app.util.ToastUtil;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.view.dialog.CustomDialog;

import java.util.List;

class ShareDeviceAddCallback extends ResponseCallback<BaseLambdaResultInfo> {
	final ShareDeviceActivity activity;
	final List deviceIds;

	ShareDeviceAddCallback(ShareDeviceActivity activity, Context context, String message, boolean showProgressDialog, List deviceIds) {
		super(context, message, showProgressDialog);
		this.activity = activity;
		this.deviceIds = deviceIds;
	}

	@Override
	public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
		// The dialog is skipped once the activity is finishing or its own isFinish flag is set, so
		// nothing is shown on a closing screen.
		if (!activity.isFinishing() && !activity.isFinish) {
			new CustomDialog(activity.context).setTitleText(activity.getString(R.string.robotAddFamily_add_no))
					.setSingleButton().show();
		}
	}

	@Override
	public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
		ToastUtil.show(activity.context, R.string.robotAddFamily_add_yes);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public ResponseBean<BaseLambdaResultInfo> sendRequest() {
		// 取列表中的第一个设备
		return activity.buildShareRequest((String) deviceIds.get(0));
	}
}
