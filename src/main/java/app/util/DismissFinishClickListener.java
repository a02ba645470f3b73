/*
 * Click listener that first dismisses the given dialog and then closes the given activity through
 * its finishNoAnim method, so one tap clears both.
 */
package app.util;

import android.view.View;

import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.view.dialog.CustomDialog;

/**
 * 取消Dialog并关闭当前页面
 */
final class DismissFinishClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final BaseActivity activity;

    DismissFinishClickListener(CustomDialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishNoAnim();
    }
}
