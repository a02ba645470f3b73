package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

/**
 * Callbacks for RobotInfoController tasks. FetchRobotInfoTask calls only onRobotInfoLoaded and
 * onRobotInfoFailed.
 */
public interface RobotInfoListener
{
    void onStateUpdated(final ResponseBean<String> bean);
    void onNameUpdated(final ResponseBean<String> bean);
    void onRobotInfoLoaded(final ResponseBean<RobotInfo> param0);
    void onFieldFetchFailed(final ResponseBean<String> param0);
    void onRobotInfoFailed(final ResponseBean<RobotInfo> param0);
    void onFieldUpdated(final ResponseBean<String> param0);
}
