/*
 * Each checkVersion call starts a new CheckVersionRequest on TaskExecutor. Results go to the
 * callback given here, which CheckVersionRequest reads directly and allows to be null.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.lambda.RequestCheckVersion;

import app.robot.core.task.TaskExecutor;

public class VersionChecker {
    CheckVersionCallback callback;

    public VersionChecker(CheckVersionCallback callback){
        this.callback = callback;
    }

    public void checkVersion(RequestCheckVersion version){
        TaskExecutor.execute(new CheckVersionRequest(this,version));
    }
}
