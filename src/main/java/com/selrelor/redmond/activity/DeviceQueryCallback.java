/*
 * Fetches the user's device list from the cloud and rebuilds the main screen's robot list from it.
 * sendRequest queries by the activity's identity id. On success, every thing in every room becomes
 * both a BkDevices entry and a RobotInfo, both lists are cleared first, and the fragments are
 * refreshed. On failure it schedules handler message 111 with one less retry, which
 * MainHandlerCallback turns back into another queryDevices call. A thing matching the activity's
 * awsRobotThing is flagged to show its animation, and message 114 is scheduled to clear that flag
 * later.
 */
package com.selrelor.redmond.activity;

import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.model.awsInfo.BkDevices;
import com.selrelor.redmond.model.lambda.BeanRoom;
import com.selrelor.redmond.model.lambda.BeanThing;
import com.selrelor.redmond.model.lambda.DeviceQueryResult;
import com.selrelor.redmond.model.lambda.RequestBaseInfo;
import com.selrelor.redmond.model.lambda.ThingDtailInfo;

import app.robot.core.task.ResponseCallback;
import app.util.LoadingDialog;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过IOT获取设备列表
 */
class DeviceQueryCallback extends ResponseCallback<DeviceQueryResult> {

    final MainActivity activity;
    /**
     * Attempts left, counting this one; a failure schedules another attempt only while retryCount
     * minus one is above zero.
     */
    final int retryCount;
    final String tag;

    DeviceQueryCallback(MainActivity activity,String tag,int retryCount) {
        this.activity = activity;
        this.tag = tag;
        this.retryCount = retryCount;
    }

    @Override
    public void onFail(ResponseBean<DeviceQueryResult> result) {
        Logger.debug("\u83b7\u53d6thing\u5217\u8868\u5931\u8d25", result.getInfo());
        //小项目和正常情况优化：重试一次
        int retry = retryCount-1;
        // Example: with retryCount 2, retry is 1, so message 111 carries 1 in arg1 and fires after
        // 2000 ms; if that attempt fails too, retry is 0 and the dialog is dismissed. Any pending
        // 111 is removed first, so only one retry is queued at a time.
        if (retry > 0) {
            // No retry is posted once the activity reports it is finishing.
            if (!activity.isFinish) {
                activity.handler.removeMessages(111);
                activity.handler.sendMessageDelayed(activity.handler.obtainMessage(111, retry, 0), 2000);
            }
        }
        // On failure, loading is dismissed only when no retry remains for this call.
        if(retry<=0){
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(ResponseBean<DeviceQueryResult> devices) {
        LoadingDialog.dismiss();
        Logger.debug("\u901a\u8fc7IotClient\u83b7\u53d6Thing\u6210\u529f", devices.toString());
        DeviceQueryResult result = devices.getObject();
        List<BeanRoom> rooms = result.getRoom();
        ArrayList<RobotInfo> infos = activity.robotRepository.getRobots();
        // The list returned by the repository is cleared and refilled in place rather than
        // replaced. bkDevices is rebuilt alongside it, so both hold one entry per thing, in the
        // same order.
        infos.clear();
        activity.bkDevices.clear();
        for (BeanRoom room : rooms) {
            for (BeanThing thing : room.getThing()) {
                String thingName = thing.getThing_Name();
                String imageUrl = thing.getThing_Image_Url();
                ThingDtailInfo thingInfo = new ThingDtailInfo();
                thingInfo.setThing_Name(thingName);
                thingInfo.setThing_Nick_Name(thing.getThing_Nick_Name());
                thingInfo.setThing_Region(activity.region);
                BkDevices bkDevices = new BkDevices(activity.identityId, activity.region, thingInfo);
                activity.bkDevices.add(bkDevices);

                Contact mContact = new Contact(thingName);
                RobotStatus mStatus = new RobotStatus();
                mContact.setmNickName(thingInfo.getThing_Nick_Name());
                mContact.setName(thingInfo.getThing_Name());
                mContact.setStatus(100);
                RobotInfo robotInfo = new RobotInfo();
                robotInfo.setmRobotStatus(mStatus);
                robotInfo.setRoomId(room.getRoom_Id());
                robotInfo.setFamilyId(result.getFamily_Id());
                robotInfo.setContact(mContact);
                robotInfo.setSimpleWifi(RobotUtils.isGyroModel(thingName));
                robotInfo.setIdentity_Id(activity.identityId);
                robotInfo.setRegion_Info(activity.region);
                robotInfo.setThing_Name(thingInfo.getThing_Name());
                robotInfo.setThing_Region(activity.region);
                robotInfo.setIsAwsRobot(true);
                // Matched ignoring case. The empty check keeps a cleared awsRobotThing from
                // matching, and clearing it right after means only the first matching thing gets
                // the animation.
                if (thingInfo.getThing_Name().equalsIgnoreCase(activity.awsRobotThing) && !activity.awsRobotThing.equals("")) {
                    robotInfo.setDisplayAnim(true);
                    activity.awsRobotThing = "";
                    activity.handler.removeMessages(114);
                    // MainHandlerCallback handles message 114 by clearing every display-animation
                    // flag 60 000 ms later. Removing a pending 114 first restarts that delay.
                    activity.handler.sendEmptyMessageDelayed(114,1000 * 60);//see full animation
                }
                robotInfo.setImage_Url(imageUrl);
                infos.add(robotInfo);
            }
        }
        //刷新机器人列表
        MainActivity.callRefreshFragments(activity,true);
        // While a robot is being set up, the set-up screen compares this list with the one (2108)
        // it was shown before.
        if (MainActivity.isRunning) {
            List<String> names = new ArrayList<>();
            for (RobotInfo info : infos) {
                names.add(info.getContact().getJID());
            }
            EventBus.getDefault().post(new EventBean(2110, names));
        }
    }

    @Override
    public ResponseBean<DeviceQueryResult> sendRequest() {
        // The request carries only the activity's identity id, and the same tag and retry count
        // are logged on each attempt.
        Logger.debug(tag, "getThingsByIot---"+ retryCount);
        RequestBaseInfo requestBaseInfo = new RequestBaseInfo();
        requestBaseInfo.setIdentity_Id(activity.identityId);
        return RobotCloudService.queryDevices(requestBaseInfo);
    }
}
