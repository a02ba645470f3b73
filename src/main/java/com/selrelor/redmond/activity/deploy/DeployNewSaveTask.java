/*
 * Runnable that saves the activity's ssid through the SSID store from DatabaseManager; it reads
 * activity.ssid when run, not when built.
 */
package com.selrelor.redmond.activity.deploy;

import db.store.DatabaseManager;

class DeployNewSaveTask implements Runnable {

	final DeployNewActivity activity;

	DeployNewSaveTask(DeployNewActivity deployNewActivity) {
		activity = deployNewActivity;
	}

	@Override
	public void run() {
		DatabaseManager.getInstance(activity.context).getSsidStore().save(activity.ssid);
	}
}
