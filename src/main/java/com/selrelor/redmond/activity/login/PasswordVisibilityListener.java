/*
 * Toggles the password field of PwdForgetActivity between shown and masked text on each click,
 * using the activity's enabled flag as the current state.
 */
package com.selrelor.redmond.activity.login;

import android.text.InputType;
import android.view.View;

import com.selrelor.redmond.R;

//显 示隐 藏 密码
class PasswordVisibilityListener implements View.OnClickListener {
    final PwdForgetActivity activity;

    PasswordVisibilityListener(PwdForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When enabled is true, the text becomes visible and the label switches to pwdOver_hint;
        // the flag is flipped afterwards for the next click.
        if (activity.enabled) {
            activity.showText.setText(R.string.pwdOver_hint);
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.showText.setText(R.string.pwdOver_show);
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
        activity.enabled = !activity.enabled;
    }
}
