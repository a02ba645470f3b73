/*
 * A confirm-or-cancel message that back presses and outside taps cannot close. Both buttons start
 * with no handler. Each setter sets its button again with the same text plus the given handler,
 * and returns this for chaining.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.view.View;

import com.selrelor.redmond.R;

/**
 * 网页配网完成的提示：确定和取消各自交给调用方处理（调用方负责关闭）
 */
public class ConfigDoneDialog extends CustomDialog {

    private final Activity activity;

    public ConfigDoneDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // With both disabled, the dialog closes only through whatever the button handlers do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMessageRes(R.string.title_deployOver);
        setLeftButton(activity.getString(R.string.cancel), null);
        setRightButton(activity.getString(R.string.ok), null);
    }

    public ConfigDoneDialog setOkListener(View.OnClickListener listener) {
        setRightButton(activity.getString(R.string.ok), listener);
        return this;
    }

    public ConfigDoneDialog setCancelListener(View.OnClickListener listener) {
        setLeftButton(activity.getString(R.string.cancel), listener);
        return this;
    }
}
