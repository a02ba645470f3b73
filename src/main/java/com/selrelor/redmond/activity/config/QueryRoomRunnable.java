/*
 * The delayed retry posted by DeployConfigManager.checkOrRetry; running it sends another
 * device-list query.
 */
package com.selrelor.redmond.activity.config;

class QueryRoomRunnable implements Runnable {
	final DeployConfigManager manager;
	
	QueryRoomRunnable(DeployConfigManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.queryDeviceList();
	}
}
