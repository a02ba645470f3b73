package com.selrelor.redmond.model;

/**
 * A robot's account and firmware version, as read during set-up.
 */
public class RobotVersionBean {
    private String robotAccount;
    private String robotVersion;

    public String getRobotAccount() {
        return robotAccount;
    }

    public String getRobotVersion() {
        return robotVersion;
    }
}
