package app.view;

import android.graphics.Bitmap;

/**
 * The screen that shows the signed-in user's profile; AvatarPicker fills it in.
 */
public interface ProfileView {

    /**
     * The login account (phone number with its place code).
     */
    void setAccount(String account);

    void setNickname(String nickname);

    void setAvatar(Bitmap avatar);

    /**
     * The app version line, e.g. "v2.1.0".
     */
    void setVersionText(String versionText);

    /**
     * The state of the notification switch ("on" or "off" text).
     */
    void setFlagText(String text);
}
