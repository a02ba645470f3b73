/*
 * Static upgrade flags shared across screens, which reset clears, plus a classifier that maps a
 * robot's working status to an upgrade type.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.RobotInfo;

public class UpgradeState {

	public static boolean upgrading;
	public static long upgradeStartTime;
	public static int upgradeType;

	public static void reset() {
		upgrading = false;
		upgradeStartTime = 0;
		upgradeType = 0;
	}

	/**
	 * 获取升级类型：0 未知，1 wifi固件，2 vendor，3 底盘固件
	 */
	public static int getUpgradeType(RobotInfo robotInfo) {
		if (robotInfo == null)
			return 0;
		// Appending "" turns a null status into "null", which fails the prefix test and yields 0;
		// "upgrading_wifi" yields 1. Checks run in order, so a status naming both wifi and vendor
		// yields 1.
		String s = robotInfo.getWorking_status_str() + "";
		if (!s.startsWith("upgrading_")) {
			return 0;
		}
		if (s.contains("wifi")) {
			return 1;
		}
		if (s.contains("vendor")) {
			return 2;
		}
		if (s.contains("chassis")) {
			return 3;
		}
		return 0;
	}
}
