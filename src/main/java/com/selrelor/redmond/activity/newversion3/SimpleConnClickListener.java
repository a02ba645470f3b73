/*
 * Switches to DeploySimpleConnActivity. On click it copies the deploy bean's user, Wi-Fi, robot
 * and identity data into a connect-station bean and attaches it to deployBean. It then passes
 * deployBean as the "intent_bean" parcelable and finishes this screen without animation.
 */
package com.selrelor.redmond.activity.newversion3;

import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.activity.deploy.DeploySimpleConnActivity;
import com.selrelor.redmond.model.version3.ApWifiInfo;

import app.util.ActivityNavigator;
import app.util.RobotUtils;

class SimpleConnClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    SimpleConnClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        ApWifiInfo.RequestBean.StationBean.ConnectStationBean connectStationBean = new ApWifiInfo
                .RequestBean.StationBean.ConnectStationBean();
        connectStationBean.setAdmin(activity.deployBean.userJid);
        connectStationBean.setPassword(activity.deployBean.pas);
        connectStationBean.setSsid(activity.deployBean.ssid);
        connectStationBean.setToken(activity.deployBean.robotJid);
        // identityInfo must be non-null, since its fields are read unconditionally.
        connectStationBean.setIdentity_Id(activity.identityInfo.getIdentityId());
        connectStationBean.setRegion_Info(activity.identityInfo.getRegion());
        // Only these fields are filled. Unlike the gyro request in SendConfigRequest, there is no
        // language, timezone offset or register URL.
        connectStationBean.setSub_Type(RobotUtils.getModelPrefix(activity.deployBean.robotJid));
        connectStationBean.setUser_Account(activity.deployBean.userJid);
        activity.deployBean.setConnectStationBean(connectStationBean);
        bundle.putParcelable("intent_bean", activity.deployBean);
        ActivityNavigator.start(activity.context, DeploySimpleConnActivity
                .class, bundle);
        // Finishing removes this screen, so going back from the next screen does not return here.
        activity.finishNoAnim();
    }
}
