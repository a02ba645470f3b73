/*
 * Plain mutable holder for one contact's identity and avatar, read and written through matching
 * get/set pairs with no checks, so any field may be null until it is set.
 */
package com.selrelor.redmond.model;

/**
 * A stored contact: its JID, names and avatar.
 */
public class ContactStruct {
    private String mUserJid;
    private String mUserName;
    private String mNickName;
    /**
     * The setter stores the caller's array and the getter returns that same array, so a change
     * made to it by either side shows up here.
     */
    private byte[] mUserAvatar;
    private String mUserAvatarPath;

    public String getmUserJid() {
        return mUserJid;
    }

    public void setmUserJid(String mUserJid) {
        this.mUserJid = mUserJid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public byte[] getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(byte[] mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public String getmUserAvatarPath() {
        return mUserAvatarPath;
    }

    public void setmUserAvatarPath(String mUserAvatarPath) {
        this.mUserAvatarPath = mUserAvatarPath;
    }
}
