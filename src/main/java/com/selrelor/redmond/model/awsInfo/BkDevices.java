package com.selrelor.redmond.model.awsInfo;

import android.os.Handler;
import android.os.Looper;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.ThingDtailInfo;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.Logger;
import app.util.RobotUtils;
import de.greenrobot.event.EventBus;

/**
 * One cloud thing of the signed-in user. It starts following the thing's shadow when made, and the
 * home screen keeps it so that the shadow can be followed again after the MQTT connection comes
 * back.
 */
public class BkDevices {

    private final String identityId;
    private final String region;
    private final ThingDtailInfo thing;

    public BkDevices(String identityId, String region, ThingDtailInfo thing) {
        this.identityId = identityId;
        this.region = region;
        this.thing = thing;
        // Posted, so the list that is being rebuilt around this device is complete first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAwsThingShadowChange("BkDevices", 5);
            }
        });
    }

    /**
     * Subscribes to the thing's shadow documents again and reads its current shadow in the
     * background, trying up to {@code attempts} times. A shadow that is read updates the cached
     * robot and posts event 8109 with it, as a shadow document from MQTT does.
     *
     * @param tag      who asked, for the log
     * @param attempts how many times to try before giving up
     */
    public void onAwsThingShadowChange(final String tag, final int attempts) {
        final String thingName = thing.getThing_Name();
        if (thingName == null) {
            return;
        }
        Logger.d("BkDevices", tag + ": " + thingName + " (" + identityId + ", " + region + ")");
        IotClientManager manager = IotClientManager.getInstance();
        // Remembered so that the manager's own resubscription after a reconnect covers it too.
        manager.getThingNames().put(thingName, region);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < attempts; i++) {
                    RobotUtils.resubscribeShadowDocuments(thingName);
                    ResponseBean<RobotInfo> result = RobotCloudService.getRobotStateWithDesired(thingName,
                            IotClientManager.getInstance().getIotDataClient());
                    if (ResponseBean.STATUS_OK.equals(result.getStatus()) && result.getObject() != null) {
                        EventBus.getDefault().post(new EventBean(8109, result.getObject()));
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "BkDevices-" + thingName).start();
    }
}
