/*
 * Dialog callback for pausing or stopping a cleaning task on LaserVisualActivity. Both paths show
 * the start button and send a command for the robot's thing name. What else happens depends on
 * initMapLoader, or failing that fetchRobotStatus, checked in that order.
 */
package com.selrelor.redmond.activity.simple;

import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.util.DialogUtils;

import java.util.HashMap;

class LaserVisualStateListener implements DialogUtils.Callback {
	final LaserVisualActivity activity;

	LaserVisualStateListener(LaserVisualActivity activity) {
		this.activity = activity;
	}

	/**
	 * 暂停任务，需要分辨平面规划
	 */
	@Override
	public void onPause() {
		// The chosen pauseMode is stored on the activity; the command sent afterwards is the same
		// STOP2 value in all three cases.
		if (activity.initMapLoader()) {//平面规划
			// 用平面规划的map，则切换规划模式
			activity.pauseMode = LaserVisualActivity.PauseMode.PausePlanRect;

		} else if (activity.fetchRobotStatus()) {//导航时规划当前位置
			// 导航时规划当前位置
			activity.pauseMode = LaserVisualActivity.PauseMode.PausePlanLocation;
		} else {
			// 一般的清扫暂停
			activity.pauseMode = LaserVisualActivity.PauseMode.Normal;
		}
		activity.showStartButton();
		activity.robotCommander.sendWorkingStatus(activity.robotInfo.getThing_Name(), RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP2.value);
	}

	/**
	 * 停止任务，需要分辨是否为平面规划
	 */
	@Override
	public void onStop() {
		// Stop resets pauseMode to Normal in every branch.
		activity.pauseMode = LaserVisualActivity.PauseMode.Normal;
		activity.showStartButton();
		if (activity.initMapLoader()) {
			// 平面规划：清除规划区域
			HashMap<String, Object> params = new HashMap<>();
			params.put("working_status", RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
			params.put("planning_rect_point_num", 0);
			params.put("planning_rect_x", new int[]{});
			params.put("planning_rect_y", new int[]{});
			activity.robotCommander.updateRobotState(activity.robotInfo.getThing_Name(), params);

		} else if (activity.fetchRobotStatus()) {
			// 导航时规划当前位置
			HashMap<String, Object> params = new HashMap<>();
			params.put("working_status", RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
			// goto_point is sent as an empty array alongside the stop status.
			params.put("goto_point", new int[]{});
			activity.robotCommander.updateRobotState(activity.robotInfo.getThing_Name(), params);
		} else {
			// 一般的清扫停止
			activity.robotCommander.sendWorkingStatus(activity.robotInfo.getThing_Name(), RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
		}
	}
}
