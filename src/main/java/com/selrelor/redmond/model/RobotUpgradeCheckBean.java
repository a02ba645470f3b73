/*
 * Carries the reply to a robot upgrade check. Only request_result can be read back; fileSize,
 * latestVersion and robotAccount have setters but no getters, so this class exposes only the
 * outcome code.
 */
package com.selrelor.redmond.model;

/**
 * Reply of the robot upgrade check. request_result 2 means an upgrade is available.
 */
public class RobotUpgradeCheckBean {
    private int request_result;
    private int fileSize;
    private String latestVersion;
    private String robotAccount;

    public int getRequest_result() {
        return request_result;
    }

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setRobotAccount(String robotAccount) {
        this.robotAccount = robotAccount;
    }
}
