/*
 * Handles the result message of an avatar update on a LogoActivity screen. The loading dialog is
 * closed first in either case; then a true result finishes the screen, and a false one keeps it
 * open and shows a failure toast.
 */
package com.selrelor.redmond.activity.mine;

import android.os.Message;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ContactStruct;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import app.robot.core.task.handler.MessageHandler;

import org.jivesoftware.smack.util.StringUtils;

class AvatarUpdateHandler implements MessageHandler {

    final LogoActivity activity;

    AvatarUpdateHandler(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        LoadingDialog.dismiss();
        // msg.obj must hold a non-null Boolean, or the cast or the unboxing throws.
        boolean result = (Boolean) msg.obj;
        if (result) {
            activity.finish();
        } else {
            ContactStruct contact = new ContactStruct();
            contact.setmUserJid(StringUtils.parseBareAddress(activity.contact.getJID()));
            contact.setmUserName(activity.contact.getName());
            contact.setmUserAvatarPath(activity.contact.getmAvatarPath());
            contact.setmUserAvatar(activity.contact.getUserAvatar());
            ToastUtil.show(activity.context, R.string.toast_set_user_avatar_failed);
        }
    }
}
