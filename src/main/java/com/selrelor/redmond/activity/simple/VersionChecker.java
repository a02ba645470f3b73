package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.lambda.RequestCheckVersion;

import lib.robot.common.task.TaskRunner;

public class VersionChecker {
    /**
     * Not final; CheckVersionRequest reads it only when a result arrives.
     */
    CheckVersionCallback callback;

    public VersionChecker(CheckVersionCallback callback){
        this.callback = callback;
    }

    /**
     * Each call starts a separate request; nothing stops overlapping checks.
     */
    public void checkVersion(RequestCheckVersion version){
        TaskRunner.execute(new CheckVersionRequest(this,version));
    }
}
