/*
 * Builds and holds one process-wide set of AWS clients from the identity stored in AccountManager:
 * a Cognito developer-authenticated credentials provider, an AWS IoT MQTT manager, IoT and IoT
 * Data clients, an S3 client with a TransferUtility, a Cognito sync manager and a Lambda invoker
 * factory. The MQTT connection and every one of those clients use that single credentials
 * provider. getInstance builds everything on first use, and release disconnects MQTT and wipes
 * cached credentials so the next getInstance starts again. Every subscription registers the same
 * messageCallback. dispatchMessage chooses a handler by topic prefix and reposts the result on the
 * default EventBus as an EventBean with a numeric code, or passes call signaling to
 * SignalingManager.
 */
package app.robot.cloud;

import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.selrelor.redmond.activity.simple.visual.MapData;
import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.Msg;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotNetworkInfo;
import com.selrelor.redmond.model.TopicData;
import com.selrelor.redmond.model.awsInfo.ThingHandleInfo;

import app.util.GsonHolder;
import app.util.Logger;
import app.util.ByteUtils;
import app.util.RobotUtils;
import app.util.SignalingManager;
import app.util.AccountManager;
import app.robot.RobotInfoCache;
import auth.cognito.DeveloperIdentityProvider;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IotClientManager {
    /**
     * Read and replaced only inside the class-synchronized getInstance and release.
     */
    private static IotClientManager instance;
    private AmazonS3Client s3Client;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private CognitoSyncManager syncManager;
    /**
     * Replaced by every connectMqtt call, and stays null if the first connect throws, which is why
     * several methods below return early on null.
     */
    AWSIotMqttManager mqttManager = null;
    private AWSIotClient iotClient = null;
    private AWSIotDataClient iotDataClient = null;
    private IdentityInfo identityInfo;
    private LambdaInvokerFactory lambdaFactory;
    private DeveloperIdentityProvider identityClient;
    /**
     * Keys are thing names whose shadow documents topics resubscribeTopics subscribes to; the
     * values are never read in this class.
     */
    private Map<String, String> thingNames;
    private TransferUtility transferUtility;

    private DefaultPacketExtension signalingExtension = new DefaultPacketExtension("signaling", "jabber:client");

    /**
     * The constructor builds every client from AccountManager's current identity, so if that
     * identity is not available on the first call, the clients stay null for the life of this
     * instance (see initClients).
     */
    public static synchronized IotClientManager getInstance() {
        if (instance == null) {//第一次创建
            Logger.d("获取Lambda单例", "创建单例");
            instance = new IotClientManager();
        }
        return instance;
    }

    private void disconnect() {
        if (mqttManager != null) {
            mqttManager.disconnect();
        }
        if (credentialsProvider != null) {
            credentialsProvider.clearCredentials();
            credentialsProvider.clear();
        }
    }

    /**
     * Field initializers such as statusCallback and messageCallback run before this body, so they
     * are already set when initClients connects MQTT, even though they are declared further down.
     */
    private IotClientManager() {
        initClients();
    }

    /**
     * Any exception in this block, such as a null identity or a region name that Regions.fromName
     * rejects, is logged and swallowed. The instance still exists, and every client not yet
     * assigned stays null.
     */
    private void initClients() {
        try {
            thingNames = new HashMap<>();
            identityInfo = AccountManager.getInstance().getIdentityInfo();
            Logger.d("获取到的身份认证信息", identityInfo.getIdentityId());
            String identityPoolId = identityInfo.getIdentityPoolId();
            String identityId = identityInfo.getIdentityId();
            String token = identityInfo.getToken();
            String region = identityInfo.getRegion();
            String endPoint = identityInfo.getEndPoin();
            String developer_provider_name = identityInfo.getDeveloper_provider_name();
            Regions regions = Regions.fromName(region);
            identityClient = new DeveloperIdentityProvider(null,
                    identityPoolId, regions);

            // For the China region the token goes into the logins map under the cn-north-1 Cognito
            // identity host instead of the token argument; every other region passes it directly.
            if (regions == Regions.CN_NORTH_1) {
                identityClient.setCredentials(developer_provider_name, identityId, null);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("cognito-identity.cn-north-1.amazonaws.com.cn", token);
                identityClient.setLogins(hashMap);
            } else {
                identityClient.setCredentials(developer_provider_name, identityId, token);
            }
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Both timeouts are 45,000 ms, and the same configuration is given to the credentials
            // provider and to the IoT, IoT Data, S3 and Lambda clients.
            clientConfiguration.setConnectionTimeout(45 * 1000);
            clientConfiguration.setSocketTimeout(45 * 1000);
            credentialsProvider = new FallbackCognitoProvider(
                    TApplication.getInstance(),
                    identityClient,
                    regions,
                    clientConfiguration);
            // Cached credentials are cleared before any client uses the provider, so the first
            // request fetches credentials for this identity instead of reusing ones cached in
            // storage.
            credentialsProvider.clearCredentials();
            // connectMqtt reads identityInfo and credentialsProvider, so it has to run after both
            // are assigned above.
            connectMqtt();
            syncManager = new CognitoSyncManager(
                    TApplication.getInstance(),
                    regions,
                    credentialsProvider);
            iotClient = new AWSIotClient(credentialsProvider, clientConfiguration);
            iotClient.setRegion(Region.getRegion(region));

            iotDataClient = new AWSIotDataClient(credentialsProvider, clientConfiguration);
            iotDataClient.setEndpoint(endPoint);
            iotDataClient.setRegion(Region.getRegion(region));

            s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(region), clientConfiguration);

            // The default bucket comes from ApiUrls.getRegionEndpoint for the same region string,
            // and transfers go through the s3Client built just above.
            transferUtility = TransferUtility.builder()
                    .context(TApplication.getInstance())
                    .defaultBucket(ApiUrls.getRegionEndpoint(region))
                    .s3Client(s3Client)
                    .build();

            lambdaFactory = LambdaInvokerFactory.builder()
                    .context(TApplication.getInstance())
                    .region(Regions.fromName(region))
                    .credentialsProvider(credentialsProvider)
                    .clientConfiguration(clientConfiguration)
                    .build();
            Logger.d("look------", "创建AWS各种客户端成功");
        } catch (Exception e1) {
            Logger.d("look------", "创建Iot客户端出现异常");
            e1.printStackTrace();
        }

    }

    /**
     * For each key it subscribes to the shadow documents topic, then to the account topics; for
     * example, key robot1 gives $aws/things/robot1/shadow/update/documents. One subscription that
     * throws ends the loop, so the remaining things and the account topics are skipped.
     */
    final void resubscribeTopics() {
        if (mqttManager == null) {
            return;
        }
        String topic = "";
        try {
            for (Map.Entry<String, String> entry : thingNames.entrySet()) {
                topic = "$aws/things/" + entry.getKey() + "/shadow/update/" + "documents";
                mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
            }
            subscribeDeviceTopics();
        } catch (Exception e1) {
            Logger.e("look------MyLambdaFactory重新订阅话题失败", "MQTT并未链接成功," + "\n");
            e1.printStackTrace();
        }
    }


    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    /**
     * There is no null check here. With no manager, the NullPointerException is caught, so the
     * call does nothing.
     */
    public void unsubscribeTopic(String topic) {
        try {
            mqttManager.unsubscribeTopic(topic);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public AWSIotDataClient getIotDataClient() {
        return iotDataClient;
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public DeveloperIdentityProvider getIdentityClient() {
        return identityClient;
    }

    public CognitoSyncManager getSyncManager() {
        return syncManager;
    }

    public AWSIotMqttManager getMqttManager() {
        return mqttManager;
    }

    public LambdaInvokerFactory getLambdaFactory() {
        return lambdaFactory;
    }

    /**
     * Returns the live map, not a copy, so entries that callers add are the ones resubscribeTopics
     * iterates; a new map is made only when the field is null.
     */
    public Map<String, String> getThingNames() {
        if (thingNames != null) {
            return thingNames;
        }
        thingNames = new HashMap<>();
        return thingNames;
    }

    public TransferUtility getTransferUtility() {
        return transferUtility;
    }


    public void subscribeUpgradeResponse() {
        if (mqttManager == null) {
            return;
        }
        try {
            Logger.d("设备注册话题订阅", "Redmond/device_upgrade/response");
            mqttManager.subscribeToTopic("Redmond/device_upgrade/response", AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e1) {
            Logger.d("设备注册话题订阅出错，MQtt未链接", "Redmond/device_upgrade/response");
            e1.printStackTrace();
        }
    }

    /**
     * Only asks the existing manager to reset its reconnect state; it never creates a manager, and
     * it does nothing when none exists.
     */
    public void reconnectMqtt() {
        Logger.d("是否重新链接Mqtt:", "是");
        if (mqttManager != null) {
            mqttManager.resetReconnect();
        }
    }

    /**
     * Publishes to the topic that subscribeDeviceTopics subscribes to and that dispatchMessage
     * maps to event 8122. With no manager, the exception is caught and nothing is sent.
     */
    public void publishKeepAlive() {
        try {
            String topic = "Redmond/keep/alive/notify/" + TApplication.getAccountKey();
            Logger.d("发送话题：", topic);
            mqttManager.publishString("{\"keepAlive\":\"true\"}", topic, AWSIotMqttQos.QOS0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void unsubscribeUpgradeResponse() {
        if (mqttManager == null) {
            return;
        }
        try {
            Logger.d("取消订阅话题：", "Redmond/device_upgrade/response");
            mqttManager.unsubscribeTopic("Redmond/device_upgrade/response");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void subscribeTopic(String topic) {
        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e1) {
            Logger.d("订阅异常", topic);
            e1.printStackTrace();
        }
    }

    /**
     * Parses the payload as ThingHandleInfo and branches on Notify_Info; empty text and JSON that
     * Gson maps to null are dropped first. For example, device_share posts 8101 with Thing_Name,
     * while device_remove posts 8102 carrying true and no thing name.
     */
    public void handleThingMessage(String messageData) {
        Logger.d("Thing操作监听——监听到的内容： ", messageData);
        if (TextUtils.isEmpty(messageData)) {
            return;
        }
        ThingHandleInfo dataInfo = GsonHolder.getGson().fromJson(messageData, ThingHandleInfo.class);
        if (dataInfo == null) {
            return;
        }
        // The comparison ignores case, and Notify_Info values other than these four are dropped.
        if (dataInfo.getNotify_Info().equalsIgnoreCase("device_pair")) {
            Logger.d("配置设备成功", "发送状态码" + dataInfo.toString());
            EventBus.getDefault().post(new EventBean(8100, dataInfo.getThing_Name()));
        } else if (dataInfo.getNotify_Info().equalsIgnoreCase("device_share")) {
            Logger.d("接受到分享设备的话题", dataInfo.toString());
            EventBus.getDefault().post(new EventBean(8101, dataInfo.getThing_Name()));
        } else if (dataInfo.getNotify_Info().equalsIgnoreCase("device_remove")) {
            EventBus.getDefault().post(new EventBean(8102, true));
        } else if (dataInfo.getNotify_Info().equalsIgnoreCase("rtc_signaling")) {
            // A call signaling message from the robot, as SignalingJson.wrapSignaling wraps one.
            Msg msg = new Msg(dataInfo.getThing_Name(), 600);
            // The body is the signaling field converted with String.valueOf, and the message is
            // built with the thing name and 600 before SignalingManager receives it.
            msg.setBody(String.valueOf(dataInfo.getSignaling()));
            msg.setFromAws(true);
            SignalingManager.getInstance().onMessage(msg);
        }
    }

    /**
     * 订阅应用注册话题
     */
    public void subscribeDeviceTopics() {
        if (mqttManager == null) {
            return;
        }
        try {
            // Both topics end with the account key, so they are per account; the keep-alive topic
            // is the one that publishKeepAlive sends to.
            String topic = "Redmond/device_change/notify/" + TApplication.getAccountKey();
            String keepAlive = "Redmond/keep/alive/notify/" + TApplication.getAccountKey();
            Logger.d("设备注册话题订阅", topic);
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
            mqttManager.subscribeToTopic(keepAlive, AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e1) {
            Logger.d("设备注册话题订阅出错", "ListtenerDeviceTopic");
            e1.printStackTrace();
        }
    }

    /**
     * IotThing客户端
     */
    public AWSIotClient getIotClient() {
        return iotClient;
    }

    /**
     * 链接MQtt
     */
    public void connectMqtt() {
        // Every call builds a new manager with a fresh random client ID and replaces the field.
        // Auto-resubscribe and auto-reconnect are enabled before connecting, reconnect retry waits
        // run from 2 to 16 seconds, and keep-alive is 60 seconds.
        try {
            UUID uuid = UUID.randomUUID();
            mqttManager = new AWSIotMqttManager(uuid.toString(), identityInfo.getEndPoin());
            mqttManager.setAutoResubscribe(true);
            mqttManager.setAutoReconnect(true);
            mqttManager.setReconnectRetryLimits(2, 16);
            mqttManager.setKeepAlive(60);
            // Connection status changes are reported to statusCallback, which was built with this
            // instance.
            mqttManager.connect(credentialsProvider, statusCallback);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    private AWSIotMqttClientStatusCallback statusCallback = new MqttStatusListener(this);

    private AWSIotMqttNewMessageCallback messageCallback = new MqttMessageListener(this);

    /**
     * 尝试注册话题
     */
    public boolean subscribe(String topic) {
        // Returns false when subscribing throws, including when mqttManager is null; true means
        // only that the call did not throw.
        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
            return true;
        } catch (Exception e1) {
            Logger.d("订阅异常", topic);
            e1.printStackTrace();
            return false;
        }
    }


    /**
     * 处理Mqtt 消息
     */
    final void dispatchMessage(String topic, byte[] data) {
        // The payload is decoded as UTF-8 once for the plain-text handlers. The grit_tech branches
        // and the upload_map branch first pass the raw bytes through ByteUtils.decode.
        try {
            String contentData = new String(data, "UTF-8");
            Logger.d("监听到话题：" + topic, "： " + contentData);
            if (topic.startsWith("Redmond/keep/alive/notify/")) {
                EventBus.getDefault().post(new EventBean(8122));
            } else if (topic.startsWith("grit_tech/device_change/notify_device_2_app/")) {
                byte[] backData = ByteUtils.decode(data);
                String backContentData = new String(backData, "UTF-8");
                try {
                    // For grit_tech/device_change/notify_device_2_app/robot1, the split gives
                    // grit_tech, device_change, notify_device_2_app, robot1, so index 3 is the
                    // thing name. A shorter topic throws, and the inner catch logs it.
                    String thingName = topic.split("/")[3];//获取thingName
                    String notify_info = new JSONObject(backContentData).optString("Notify_Info");
                    // Only send_networkinfo, compared ignoring case, is parsed into
                    // RobotNetworkInfo and posted as 8143. Any other or missing Notify_Info
                    // forwards the decoded text with the thing name as 8139.
                    if (!TextUtils.isEmpty(notify_info) && notify_info.equalsIgnoreCase("send_networkinfo")) {
                        RobotNetworkInfo robotNetWorkInfo = GsonHolder.getGson().fromJson(backContentData, RobotNetworkInfo.class);
                        robotNetWorkInfo.setThingName(thingName);
                        EventBus.getDefault().post(new EventBean(8143, robotNetWorkInfo));
                    } else {
                        EventBus.getDefault().post(new EventBean(8139,
                                new TopicData(thingName, backContentData)));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (topic.startsWith("grit_tech/notify/server_2_app_by_thingname/")) {
                byte[] backData = ByteUtils.decode(data);
                String backContentData = new String(backData, "UTF-8");
                Logger.d("look-----server_2_app：", backContentData);
                try {
                    String thingName = topic.split("/")[3];
                    EventBus.getDefault().post(new EventBean(8141,
                            new TopicData(thingName, backContentData)));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // This second chain runs for every topic, whatever the first chain did. startsWith is
            // case-sensitive, so Grit_Tech here and grit_tech above are different prefixes.
            if (topic.startsWith("Grit_Tech/device_change/notify_device_2_app/")) {
                MapData mapData = new MapData();
                try {
                    String thingName = topic.split("/")[3];//获取thingName
                    JSONObject object = new JSONObject(contentData);
                    JSONArray ul_pos = object.optJSONArray("ul_pos");
                    JSONArray dr_pos = object.optJSONArray("dr_pos");
                    String map_data = object.optString("map_data", "");
                    String notify_info = object.optString("Notify_Info", "");
                    mapData.setPointData(thingName);
                    mapData.setName(notify_info);
                    // Each array is used only when it has at least two entries, and only its first
                    // two are taken; for example, ul_pos [3,7,9] gives pathX {3,7}. An entry that
                    // can't be read as an int throws JSONException, and no event is posted.
                    if (ul_pos != null && ul_pos.length() > 1) {
                        mapData.setPathX(new int[]{ul_pos.getInt(0), ul_pos.getInt(1)});
                    }

                    if (dr_pos != null && dr_pos.length() > 1) {
                        mapData.setPathY(new int[]{dr_pos.getInt(0), dr_pos.getInt(1)});
                    }

                    mapData.setMapData(map_data);
                    EventBus.getDefault().post(new EventBean(8133, mapData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (topic.startsWith("Redmond/device_change/notify/upload_map/")) {
                try {
                    String thingName = topic.split("/")[5];//获取thingName
                    byte[] backData = ByteUtils.decode(data);
                    String backContentData = new String(backData, "UTF-8");
                    EventBus.getDefault().post(new EventBean(8134,
                            new TopicData(thingName, backContentData)));
                } catch (Exception e) {
                    Logger.d("look-----", "收到话题：but JSONException");
                    e.printStackTrace();
                }
            } else if (topic.startsWith("Redmond/device_change/notify/")) {
                handleThingMessage(contentData);// 处理Thing消息(绑定设备成功，分享设备成功)
            } else if (topic.equals("Redmond/device_upgrade/response")) {
                Logger.d("监听到设备升级的结果：", "-----");
                EventBus.getDefault().post(new EventBean(8121, contentData));
            } else {   //其他收到设备的话题的反馈，判断是否是请求成功的，还是阴影更新的反馈
                // Every remaining topic is treated as a shadow topic:
                // $aws/things/robot1/shadow/update/documents splits so that index 2 is robot1. A
                // topic with fewer than three segments throws here, and the outer catch handles
                // it.
                String thingName = topic.split("/")[2];
                if (!TextUtils.isEmpty(contentData) && topic.endsWith("documents")) {
                    /**
                     * 数据结构如下：
                     * {
                     * "previous": null,
                     * "timestamp": 1476195457,
                     * "current": {
                     * "state": {
                     * "reported": {},
                     * "desired": {}
                     * },
                     * "metadata": {
                     * "reported": {
                     * "timestamp": 1476195457
                     * },
                     * "desired": {
                     * "timestamp": 1476195457
                     * }
                     * },
                     * "version": 9
                     * }
                     * }
                     */
                    Logger.d("监听到话题-documents：" + topic, "： " + contentData);
                    // current.state and its reported object are required, so a document without
                    // them throws JSONException and posts nothing. desired is optional and is
                    // applied after reported, only when present.
                    try {
                        String topicContent = new String(data, "UTF-8");
                        JSONObject object = (JSONObject) ((JSONObject) new JSONObject(topicContent).get("current")).get("state");
                        JSONObject desired = object.optJSONObject("desired");// 期望值
                        JSONObject reported = (JSONObject) object.get("reported");// 返回值
                        // The cached RobotInfo for this thing is passed to both apply helpers, and
                        // that same object is posted as 8109.
                        RobotInfo info = RobotInfoCache.getInstance().findByName(thingName);
                        RobotUtils.applyShadowState(info, reported);
                        if (desired != null) {
                            RobotUtils.applyDesiredState(info, desired);
                        }
                        EventBus.getDefault().post(new EventBean(8109, info));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Clearing the instance makes the next getInstance() rebuild every client from the identity
     * currently stored in AccountManager. This is synchronized on the class, like getInstance().
     */
    public static synchronized void release(boolean app_shutdown) {
        if (instance != null) {
            // Disconnects MQTT and wipes the provider's cached credentials and identity before the
            // reference is dropped.
            instance.disconnect();
            instance = null;
        }
    }
}
