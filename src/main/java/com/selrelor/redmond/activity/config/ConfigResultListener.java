package com.selrelor.redmond.activity.config;

public interface ConfigResultListener {
    /**
     * Called once the device shows up in the account's device list.
     */
    void onConfigSuccess();

    /** @param success true for set up, false otherwise */
    void onConfigFinished(boolean success);
}
