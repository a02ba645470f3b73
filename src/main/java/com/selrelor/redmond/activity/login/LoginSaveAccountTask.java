/*
 * Runnable that writes the given username and password to the app's default shared preferences.
 * apply commits the edit in memory right away and writes it to disk asynchronously.
 */
package com.selrelor.redmond.activity.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrelor.redmond.configs.AppConstants;

class LoginSaveAccountTask implements Runnable {
    final LoginRecordActivity activity;
    final String username;
    final String password;

    LoginSaveAccountTask(LoginRecordActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        //Save account
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.getApplication()).edit();
        // The stored username has "@" and the domain name appended; for example, user "u1" with
        // domain "d1" is saved as "u1@d1".
        edit.putString("account_username", username.concat("@").concat(AppConstants.getDomainName()));
        edit.putString("account_password", password);
        edit.apply();
    }
}
