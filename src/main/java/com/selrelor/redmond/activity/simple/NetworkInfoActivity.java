/*
 * Shows the Wi-Fi details of one robot. init subscribes to the robot's device changes and
 * publishes a "send_networkinfo" notification. The reply arrives as an event bus message, which
 * onEventMainThread writes into the four text views, turning the signal strength into a level
 * label.
 */
package com.selrelor.redmond.activity.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotNetworkInfo;

import app.robot.cloud.RobotCloudService;
import app.util.RobotUtils;

public class NetworkInfoActivity extends BaseActivity {

    private TextView nameView;
    private TextView ipView;
    private TextView macView;
    private TextView strengthView;
    /**
     * Compared with each event's thing name, ignoring case.
     */
    private String thingName = "";

    private void setTextIfNotEmpty(TextView view, String text) {
        // Empty or null values keep whatever the view already shows.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_network_info;
    }

    @Override
    protected void findViews() {
        ipView = (TextView) findViewById(R.id.wifi_ip);
        macView = (TextView) findViewById(R.id.wifi_mac);
        nameView = (TextView) findViewById(R.id.wifi_name);
        strengthView = (TextView) findViewById(R.id.wifi_strength);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the title and back button are not set up either.
        if (bundle == null) {
            return;
        }
        RobotInfo robotInfo = bundle.getParcelable("intent_bean");
        // A missing robot skips the request, but the title is still set.
        if (robotInfo != null) {
            thingName = robotInfo.getThing_Name();
            RobotUtils.subscribeDeviceChange(thingName);
            RobotCloudService.publishNotifyInfo(thingName, "send_networkinfo");
        }

        titleView.setTitle(R.string.robot_network_info);
        titleView.setLeftImage(R.drawable.img_title_back_2, new NetworkInfoFinishListener(this));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    public void onEventMainThread(EventBean e) {
        switch (e.getWhat()) {
            // What 8143 carries a RobotNetworkInfo, and events for other robots are ignored.
            case 8143: {
                RobotNetworkInfo info = (RobotNetworkInfo) e.getObj();
                if (info != null && info.getThingName().equalsIgnoreCase(thingName)) {
                    setTextIfNotEmpty(ipView, info.getLocal_ip());
                    setTextIfNotEmpty(macView, info.getMac_addr());
                    setTextIfNotEmpty(nameView, info.getWifi_name());

                    try {
                        String wifi_strength = info.getWifi_strength();
                        // Float.valueOf throws on null or non-numeric text; the catch below
                        // absorbs that and leaves the strength view unchanged.
                        Float wifi_strength_num = Float.valueOf(wifi_strength);

                        String wifi_strength_text = "";
                        // Bands: 0 down to -55 is good, below -55 down to -80 general, and below
                        // -80 down to -100 poor; for example, -60 gives general and -90 gives
                        // poor.
                        if (wifi_strength_num <= 0 && wifi_strength_num >= -55) {
                            wifi_strength_text = getString(R.string.wifi_level_good);
                        } else if (wifi_strength_num < -55 && wifi_strength_num >= -80) {
                            wifi_strength_text = getString(R.string.wifi_level_general);
                        } else if (wifi_strength_num < -80 && wifi_strength_num >= -100) {
                            wifi_strength_text = getString(R.string.wifi_level_poor);
                        } else {
                            wifi_strength_text = getString(R.string.wifi_level_poor);
                        }
                        setTextIfNotEmpty(strengthView, wifi_strength_text);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
            break;
        }
    }

}
