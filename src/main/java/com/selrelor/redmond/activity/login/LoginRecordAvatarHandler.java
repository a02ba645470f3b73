/*
 * Handler callback for LoginRecordActivity that takes a ContactStruct from msg.obj and shows its
 * avatar bytes as a round image in headImage, skipping missing contacts, bytes or decodes.
 */
package com.selrelor.redmond.activity.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.util.BitmapUtil;

import com.selrelor.redmond.model.ContactStruct;

class LoginRecordAvatarHandler implements Handler.Callback {
    final LoginRecordActivity activity;

    LoginRecordAvatarHandler(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ContactStruct contact = (ContactStruct) msg.obj;
        if (contact != null) {
            byte[] buffer = contact.getmUserAvatar();
            if (buffer != null) {
                Bitmap bitmap = BitmapUtil.decodeBytes(buffer);
                // The view is not touched once isFinish is set; the decoded bitmap is recycled
                // after the rounded result is shown, and returning true marks the message handled.
                if (bitmap != null && !activity.isFinish) {
                    activity.headImage.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                    bitmap.recycle();
                }
            }
        }
        return true;
    }
}
