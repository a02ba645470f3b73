/*
 * Callbacks for RobotInfoController's three requests, each with a success and a failure method.
 * The robot info pair receives RobotInfo responses, while the state update and working status
 * pairs receive String responses.
 */
package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

public interface RobotInfoListener
{
    void onStateUpdated(final ResponseBean<String> bean);
    void onWorkingStatusSent(final ResponseBean<String> bean);
    void onRobotInfoLoaded(final ResponseBean<RobotInfo> bean);
    void onWorkingStatusFailed(final ResponseBean<String> bean);
    void onRobotInfoFailed(final ResponseBean<RobotInfo> bean);
    void onStateUpdateFailed(final ResponseBean<String> bean);
}
