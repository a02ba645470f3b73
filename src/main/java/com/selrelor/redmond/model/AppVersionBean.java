/*
 * Holds one answer of the version check as plain values. The constructor fills every field except
 * request_result, which only setRequest_result changes and which stays 0 until then. Being
 * Serializable, the whole bean can be written and read back by Java serialization.
 */
package com.selrelor.redmond.model;

import java.io.Serializable;

/**
 * The newest app version the account server announced, and the public beta offered with it.
 */
public class AppVersionBean implements Serializable {
    /**
     * Kept at 1 so that data written before a compatible change, such as an added field, still
     * reads; renaming or retyping a field breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Not set by the constructor, and this class has no getter for it.
     */
    private int request_result;
    private int latestVersion;
    private int fileSize;
    private String upgradeUrl;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String public_Beta_OnOff;
    private String public_Beta_URL;
    private String public_Beta_Version;

    public AppVersionBean(int latestVersion, int fileSize, String upgradeUrl, String public_Beta_OnOff,
            String public_Beta_URL, String public_Beta_Version) {
        this.latestVersion = latestVersion;
        this.fileSize = fileSize;
        this.upgradeUrl = upgradeUrl;
        this.public_Beta_OnOff = public_Beta_OnOff;
        this.public_Beta_URL = public_Beta_URL;
        this.public_Beta_Version = public_Beta_Version;
    }

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getPublic_Beta_OnOff() {
        return public_Beta_OnOff;
    }

    public String getPublic_Beta_URL() {
        return public_Beta_URL;
    }

    public String getPublic_Beta_Version() {
        return public_Beta_Version;
    }
}
