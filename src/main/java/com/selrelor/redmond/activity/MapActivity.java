/*
 * Abstract base for robot map screens that picks how map data arrives (webSocket, topic or shadow)
 * from the robot's model and firmware version. onCreate finds the RobotInfo by the intent's thing
 * name, asks the subclass for model and topic name, and runs initConnection before super.onCreate.
 * Topic and shadow modes poll through pollHandler; webSocket mode retries through retryHandler
 * after reconnectDelay. onResume starts the one for the current mode, onStop cancels both, and
 * onDestroy also releases the loader and unsubscribes. Map messages for this robot go either to
 * the subclass's onMapResponse or, once decoded, to the UI thread through updateMapUi.
 */
package com.selrelor.redmond.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Base64;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.TopicData;

import app.robot.core.task.TaskExecutor;
import app.map.MapDataLoader;
import app.robot.RobotInfoCache;
import app.util.ByteUtils;
import app.util.RobotUtils;
import app.robot.cloud.IotClientManager;

import org.json.JSONObject;

public abstract class MapActivity extends BaseActivity {
    /**
     * 15000 ms, used for reconnects and as the normal poll interval.
     */
    final public static Integer DEFAULT_DELAY_MS = 1000 * 15;
    /**
     * 8000 ms, the poll interval set only for the bv_vs model.
     */
    final public static Integer SHORT_DELAY_MS = 1000 * 8;
    public RobotInfo robotInfo;
    /**
     * Stays topic when the model is not one of the five known ones.
     */
    protected ConnectionMode connectionMode = ConnectionMode.topic;
    private Handler pollHandler = new Handler();
    private Handler retryHandler = new Handler();
    int reconnectDelay = DEFAULT_DELAY_MS;
    private int pollDelayMs = DEFAULT_DELAY_MS;
    private MapDataLoader mapLoader;
    private String robotModel;
    private String topicName;

    /**
     * Set to the current time, and missedCount reset to 0, each time a message for this robot is
     * parsed.
     */
    long lastDataTime;
    int missedCount;
    /**
     * True for topic and webSocket modes; stays false if initConnection returns early on a null
     * model.
     */
    public boolean isLive = false;
    private Runnable pollTask = new MapRefreshRunnable(this);
    private Runnable reconnectTask = new MapPollRunnable(this);

    // 供同包的回调类调用
    static void requestRobotStatus(MapActivity activity) {
        activity.fetchRobotStatus();
    }

    private void updateMapUi(String mapContent) {

        runOnUiThread(new MapMessageRunnable(this, mapContent));
    }

    /**
     * 版本比较确认从哪里获取地图数据更新
     *
     * @param version
     * @return
     */
    private ConnectionMode resolveModeFromVersion(String version) {
        // WebSocket is chosen when RobotUtils.isVersionNewer(robot version, threshold) is true;
        // otherwise map data comes by topic.
        if (RobotUtils.isVersionNewer(robotInfo.getYugong_software_version(), version)) {
            return ConnectionMode.webSocket;
        } else {
            return ConnectionMode.topic;
        }
    }

    private ConnectionMode resolveModeForMapSource(String version) {
        if (RobotUtils.isVersionNewer(robotInfo.getYugong_software_version(), version)) {
            return ConnectionMode.webSocket;
        }
        // Missing proto info counts as not "s3", so such a robot falls through to shadow mode.
        boolean mapsrc_s3 = (robotInfo.getProtoInfo() != null ? "s3".equalsIgnoreCase(robotInfo.getProtoInfo().getMapdata_src()) : false);
        if (mapsrc_s3) {
            return ConnectionMode.topic;
        }
        return ConnectionMode.shadow;
    }


    private void fetchRobotStatus() {
        TaskExecutor.execute(new MapStatusRequestTask(this));
    }


    private void initMapLoader() {
        // The loader is created and loaded only once, even if initConnection runs again.
        if (null != mapLoader) {
            return;
        }
        mapLoader = MapDataLoader.newInstance();
        mapLoader.load(robotInfo, new MapStringCallback(this));
    }

    private void cancelPoll() {
        pollHandler.removeCallbacksAndMessages(null);
    }

    private void cancelReconnect() {
        retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Try to reconnect after {@link #reconnectDelay}.
     */
    final void scheduleReconnect() {
        // Cancelling first keeps only one reconnect pending on retryHandler.
        cancelReconnect();
        retryHandler.postDelayed(reconnectTask, reconnectDelay);
    }

    /**
     * 根据型号和固件版本选择地图数据的获取方式
     */
    private void initConnection() {
        // With a null model nothing is subscribed or requested and isLive keeps its initial false.
        if (null == robotModel) {
            return;
        }
        switch (robotModel) {
            case "bv_vs": {
                connectionMode = resolveModeFromVersion("4.0.1");
                // bv_vs is the one model that also shortens the poll interval, from 15000 to 8000
                // ms.
                pollDelayMs = SHORT_DELAY_MS;
                break;
            }
            case "bv_ls": {
                connectionMode = resolveModeFromVersion("0.2.5");
                break;
            }
            case "yw_vs": {
                connectionMode = resolveModeForMapSource("2.0.0");
                break;
            }
            case "yw_es": {
                connectionMode = resolveModeForMapSource("6.0.5");
                break;
            }
            case "yw_ls":
                connectionMode = resolveModeFromVersion("1.4.0");
                break;
        }
        isLive = connectionMode != ConnectionMode.shadow;
        switch (connectionMode) {
            case shadow: {
                break;
            }
            case topic: {
                subscribeTopic();
                requestMapData();
                break;
            }
            case webSocket: {
                initMapLoader();
                // The robot status is fetched only while the cached status is active; map data is
                // requested in every webSocket case.
                if (RobotUtils.isActiveStatus(robotInfo.getmRobotStatus().getRobotStatus())) {
                    fetchRobotStatus();
                }
                requestMapData();
                break;
            }
        }
    }

    private void subscribeTopic() {
        IotClientManager.getInstance().subscribeTopic(topicName);
    }

    private void unsubscribeTopic() {
        // Only topic mode subscribed in initConnection, so the other modes have nothing to undo.
        if (connectionMode != ConnectionMode.topic) {
            return;
        }
        IotClientManager.getInstance().unsubscribeTopic(topicName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String thingName = getIntent().getStringExtra("intent_thing_name");
        robotInfo = RobotInfoCache.getInstance().findByName(thingName);
        // The subclass hooks run before super.onCreate, so they must not depend on anything set up
        // there.
        robotModel = getRobotModel();
        topicName = getTopicName();
        initConnection();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (null != mapLoader) {
            mapLoader.release();
        }
        cancelReconnect();
        cancelPoll();
        unsubscribeTopic();
        super.onDestroy();
    }

    @CallSuper
    @MainThread
    public void onEventMainThread(EventBean eventBean) {
        if (8109 == eventBean.getWhat()) {
            RobotInfo newRobotInfo = (RobotInfo) eventBean.getObj();
            // The event's RobotInfo replaces the current one only when the thing names match
            // ignoring case, and then the subclass is told.
            if (robotInfo.getThing_Name().equalsIgnoreCase(newRobotInfo.getThing_Name())) {
                robotInfo = newRobotInfo;
                onRobotUpdated();
            }
        } else if (8141 == eventBean.getWhat() || 8134 == eventBean.getWhat() || 8139 == eventBean.getWhat()) {
            TopicData topicData = (TopicData) eventBean.getObj();
            // A missing payload is ignored; payloads for other robots are skipped by the name
            // check below.
            if (null == topicData) {
                return;
            }
            String notifyInfo = topicData.result;
            String topicThingName = topicData.thingName;
            if (robotInfo.getThing_Name().equalsIgnoreCase(topicThingName)) {
                onMapResponse(notifyInfo);
            }
        }

    }

    @Override
    protected void onResume() {
        // WebSocket mode waits reconnectDelay before retrying; the other modes poll at once
        // because false means no delay.
        if (connectionMode == ConnectionMode.webSocket) {
            scheduleReconnect();
        } else {
            //继续开始轮询
            schedulePoll(false);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        //中断重连
        cancelReconnect();
        // 中断刷新
        cancelPoll();
        super.onStop();
    }

    // 供同包的回调类调用
    static void postMapUi(MapActivity activity, String mapContent) {
        activity.updateMapUi(mapContent);
    }

    // 供同包的回调类调用
    static void parseMapMessage(MapActivity activity, String message) {
        activity.handleMapMessage(message);
    }

    protected void schedulePoll(boolean delayed) {
        // WebSocket mode never polls; its refresh goes through scheduleReconnect.
        if (connectionMode == ConnectionMode.webSocket) {
            return;
        }
        cancelPoll();
        // With delayed true the next poll waits pollDelayMs, e.g. 15000 ms, or 8000 ms for bv_vs.
        pollHandler.postDelayed(pollTask, delayed ? pollDelayMs : 0);
    }

    protected void requestMapData() {
        TaskExecutor.execute(new MapDataRequestTask(this));
    }

    private void handleMapMessage(String string) {
        try {
            JSONObject resultObject = new JSONObject(string);
            String topicThingName = resultObject.optString("thing_name");
            // Messages for another robot are dropped before the liveness fields are touched.
            if (!topicThingName.equalsIgnoreCase(robotInfo.getThing_Name())) {
                return;
            }
            lastDataTime = System.currentTimeMillis();
            missedCount = 0;
            String notifyInfo = resultObject.optString("notify_info");
            // Only map_data notifications are decoded: Base64, then decompressed, then read as
            // UTF-8 and passed to the UI; empty content is skipped, and any parse or decode error
            // is printed and the message dropped.
            if (notifyInfo.equalsIgnoreCase("map_data")) {
                String mapContent = resultObject.optString("map_data");
                if (TextUtils.isEmpty(mapContent)) {
                    return;
                }
                byte[] bytes = Base64.decode(mapContent, Base64.DEFAULT);
                String result = new String(ByteUtils.decompress(bytes), "UTF-8");
                updateMapUi(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onMapResponse(String data);

    protected abstract String getTopicName();

    protected abstract String getRobotModel();

    protected abstract void onRobotUpdated();

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * 地图数据的获取方式
     */
    public enum ConnectionMode {
        webSocket,
        topic,
        shadow
    }
}
