/*
 * Click listener that dismisses the dialog, starts LoginRecordActivity and then finishes the
 * current activity through finishNoAnim. The new screen is started while the current activity is
 * still alive to serve as its context.
 */
package app.util;

import android.content.Intent;
import android.view.View;

import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.view.dialog.CustomDialog;

/**
 * 取消Dialog，打开登录记录页面并关闭当前页面
 */
final class LoginRecordClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final BaseActivity activity;

    LoginRecordClickListener(CustomDialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginRecordActivity.class));
        activity.finishNoAnim();
    }
}
