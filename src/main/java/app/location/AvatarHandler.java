/*
 * Applies a contact record's avatar to the profile view. ContactLoader reads the record on a
 * background thread and sends it in a Message to AvatarPicker's handler, so this callback runs on
 * the handler's thread.
 */
package app.location;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.model.ContactStruct;

class AvatarHandler implements Handler.Callback {
    final AvatarPicker owner;
    AvatarHandler(AvatarPicker avatarPicker) {
        this.owner = avatarPicker;
    }
    @Override
    public boolean handleMessage(Message msg) {
        ContactStruct contactStruct = (ContactStruct) msg.obj;
        // A null record or a null avatar is ignored, and the message still counts as handled.
        if (contactStruct != null && contactStruct.getmUserAvatar() != null) {
            // The profile view can be null, and in that case nothing is drawn.
            if (owner.view == null)
                return true;
            owner.applyAvatarBytes(contactStruct.getmUserAvatar());
        }

        return true;
    }
}
