/*
 * Stores the account, with an @ and the configured domain name appended, and the password in the
 * app's default shared preferences.
 */
package com.selrelor.redmond.activity.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrelor.redmond.configs.AppConstants;

class SaveCredentialsRunnable implements Runnable {
	
	final ForgetPasswordActivity activity;
	final String account;
	final String password;
	
	SaveCredentialsRunnable(ForgetPasswordActivity activity, String account, String password) {
		super();
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run() {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.getApplication()).edit();
        // For example, an account "user1" is stored as "user1@" followed by the value of
        // AppConstants.getDomainName().
        edit.putString("account_username", account.concat("@")
            .concat(AppConstants.getDomainName()));
        edit.putString("account_password", password);
        // apply writes to disk in the background, so run returns without waiting for the write.
        edit.apply();
	}

}
