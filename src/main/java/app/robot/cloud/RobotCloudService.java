/*
 * Connects the app to its cloud backend over three channels. It publishes MQTT messages to device
 * topics and to each thing's shadow update topic, using the MQTT manager held by the
 * IotClientManager singleton. It makes synchronous Lambda calls through a LambdaFunctionInterface
 * proxy built from that singleton's factory, and reads shadows and updates the thing registry
 * through the AWS IoT clients. Every method is static and the class holds no per-call state; the
 * shared pieces are IotClientManager, RobotInfoCache and the Gson held by GsonHolder. Shadow
 * writes wrap a key/value map as {"state":{"desired":...}} before publishing, and shadow reads
 * parse the returned document into RobotInfo and RobotStatus. Lambda results come back in a
 * ResponseBean, and exceptions are caught in nearly every method, showing up only as an error
 * status, the string "error", a null result or a log line, so callers must inspect the returned
 * value instead of expecting a throw.
 */
package app.robot.cloud;

import android.text.TextUtils;
import android.util.Base64;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.services.iot.model.AttributePayload;
import com.amazonaws.services.iot.model.UpdateThingRequest;
import com.amazonaws.services.iot.model.UpdateThingResult;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.HistoryMapListResponse;
import com.selrelor.redmond.model.HistoryMapStatisticsResponse;
import com.selrelor.redmond.model.MapManagementBean;
import com.selrelor.redmond.model.MapManagementResponse;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.model.SpecifiedReuseMapResponse;
import com.selrelor.redmond.model.SpecifyHistoryMapResponse;
import com.selrelor.redmond.model.awsInfo.LampShadowUpdataInfo;
import com.selrelor.redmond.model.lambda.AddCountdownRequest;
import com.selrelor.redmond.model.lambda.AdminQueryResultInfo;
import com.selrelor.redmond.model.lambda.AutoResponseRequest;
import com.selrelor.redmond.model.lambda.AutoResponseResult;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.CheckDeviceVersionRequest;
import com.selrelor.redmond.model.lambda.DeleteCountdownRequest;
import com.selrelor.redmond.model.lambda.DeleteMessageRequest;
import com.selrelor.redmond.model.lambda.DeleteMessageResult;
import com.selrelor.redmond.model.lambda.DeviceMessageRequest;
import com.selrelor.redmond.model.lambda.DeviceMessageResult;
import com.selrelor.redmond.model.lambda.DeviceQueryResult;
import com.selrelor.redmond.model.lambda.DiscoveryRequest;
import com.selrelor.redmond.model.lambda.DiscoveryResponse;
import com.selrelor.redmond.model.lambda.GcmTokenRequest;
import com.selrelor.redmond.model.lambda.GetSigResult;
import com.selrelor.redmond.model.lambda.LambdaFunctionInterface;
import com.selrelor.redmond.model.lambda.LambdaWeatherRequest;
import com.selrelor.redmond.model.lambda.LambdaWeatherResponse;
import com.selrelor.redmond.model.lambda.QueryBespokeRequest;
import com.selrelor.redmond.model.lambda.QueryCountdownResult;
import com.selrelor.redmond.model.lambda.QueryNickNameRequest;
import com.selrelor.redmond.model.lambda.QuestionRequest;
import com.selrelor.redmond.model.lambda.QuestionRequest2;
import com.selrelor.redmond.model.lambda.RequestBaseAboutRobot;
import com.selrelor.redmond.model.lambda.RequestBaseInfo;
import com.selrelor.redmond.model.lambda.RequestCheckVersion;
import com.selrelor.redmond.model.lambda.RequestCurrentMap;
import com.selrelor.redmond.model.lambda.RequestDeleteAuto;
import com.selrelor.redmond.model.lambda.RequestDeleteContact;
import com.selrelor.redmond.model.lambda.RequestShareDevice;
import com.selrelor.redmond.model.lambda.RequestTimestamp;
import com.selrelor.redmond.model.lambda.RequestUpdateAuto;
import com.selrelor.redmond.model.lambda.RequestUpdateRobot;
import com.selrelor.redmond.model.lambda.RequestVoicePackage;
import com.selrelor.redmond.model.lambda.ResultCheckDeviceVersion;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;
import com.selrelor.redmond.model.lambda.ResultQueryAuto;
import com.selrelor.redmond.model.lambda.ResultQueryNickName;
import com.selrelor.redmond.model.lambda.ResultTimestamp;
import com.selrelor.redmond.model.lambda.ResultVoicePackage;
import com.selrelor.redmond.model.lambda.UpdateNickNameRequest;

import app.robot.RobotInfoCache;
import app.robot.core.task.TaskExecutor;
import app.util.CommonUtils;
import app.util.GsonHolder;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.client.util.text.Base64Sanitizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class RobotCloudService {

	/**
	 * 向设备发送话题消息
	 * @param identity_id
	 * @param thing_name
	 * @param notify_info
	 */
	public static void publishVoiceTopic(String identity_id, String thing_name, String notify_info) {
		try {
			// The topic is built from the identity and thing name, and notify_info is sent as the
			// raw payload string, unlike sendDeviceNotify, which wraps its value in JSON. QOS0 is
			// at-most-once with no acknowledgement, and the catch below swallows every exception,
			// so the caller gets no sign that the publish failed.
			final String t = "Redmond/device_change/notify/" + identity_id + "/" + thing_name;
			Logger.d("音视频话题：" + t, "----向音视频设备发送话题消息：" + notify_info);
			IotClientManager.getInstance().getMqttManager().publishString(notify_info, t, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 向 跟新地图 的话题发送消息
	 *
	 * @param CUSTOMER_NUM
	 * @param userNum
	 */
	public static void notifySendMap(String CUSTOMER_NUM, String userNum) {

		try {

			// This topic is keyed only by CUSTOMER_NUM, while notifySendMapByIdentity sends the
			// same payload to the per-identity topic. The payload is
			// {"Notify_Info":"send_map","User_Account":userNum}, with the map serialised by a
			// fresh Gson.
			String name = "grit_tech/device_change/notify_app_2_device/" + CUSTOMER_NUM;
			Map<String, String> map = new HashMap<String, String>();
			map.put("Notify_Info", TYPE_SEND_MAP);
			map.put("User_Account", userNum);
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("向话题发送消息", data + "----TOPIC------" + name);

			IotClientManager.getInstance().getMqttManager().publishString(data, name, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过 MQTT 向设备影子的 update 话题发布内容
	 */
	public static String publishShadowUpdate(String payload, String thingName) throws Exception {
		// "$aws/things/<thing>/shadow/update" is the reserved AWS IoT topic for shadow documents,
		// so publishing here updates the thing's shadow without any synchronous reply. Unlike the
		// other publishers here, this method lets exceptions propagate; each shadow-writing method
		// below catches them and turns them into "error" or an error status. The payload is
		// returned unchanged so callers can log or report exactly what was sent.
		String topic = "$aws/things/" + thingName + "/shadow/update";
		IotClientManager.getInstance().getMqttManager().publishString(payload, topic, AWSIotMqttQos.QOS0);
		return payload;
	}

	public static ResponseBean<JSONObject> updateLiveMap(RobotInfo robotInfo, MapManagementBean item) {
		// Status is preset to error so that an exception, a missing Request_Result or a
		// non-success reply all leave it there; only the success check below flips it. Every
		// reuse-map method in this class follows the same pattern.
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			// "Opt" selects the operation inside the single reuse-map Lambda handler. The other
			// reuse-map methods differ only in this value and in which map fields they add.
			eventMap.put("Opt", "update_live_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			// The Gson JsonObject is turned into an org.json JSONObject by serialising it and
			// parsing the text again, so callers get the org.json type. A null reply serialises to
			// "null", which JSONObject cannot parse, so the catch runs and the error status stays.
			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			// optString returns "" when Request_Result is absent, so a reply without that key
			// stays in the error state; the comparison ignores case, so "SUCCESS" also counts.
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------upLiveMap:", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Reads the whole shadow document synchronously through the IoT data client rather than MQTT.
	 * On success it returns the JSON text; on any failure it returns the exception's message,
	 * which may be null. Callers that parse that string then fail and fall into their own catch
	 * blocks.
	 */
	public static String getThingShadow(String THING_NAME, AWSIotDataClient mIotDataClient) {
		String result = null;
		try {
			final GetThingShadowRequest getThingShadowRequest = new GetThingShadowRequest().withThingName(THING_NAME);
			final GetThingShadowResult getThingShadowResult = mIotDataClient.getThingShadow(getThingShadowRequest);
			// The payload is a ByteBuffer: the array is sized to its remaining bytes, and get()
			// copies them out while advancing the buffer's position. The bytes are decoded with
			// the platform default charset, which on Android is UTF-8.
			byte[] bytes = new byte[getThingShadowResult.getPayload().remaining()];
			getThingShadowResult.getPayload().get(bytes);
			result = new String(bytes);
			Logger.d("ThingShadowRequest_resultString: ", result);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("ThingShadowRequest_error_resultString: ", e.getMessage());
			result = e.getMessage();
		}
		return result;
	}

	public static ResponseBean<SpecifiedReuseMapResponse> getSpecifiedReuseMap(RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<SpecifiedReuseMapResponse> bean = new ResponseBean<SpecifiedReuseMapResponse>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			eventMap.put("Opt", "get_specified_reuse_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			// This is the only reuse-map request here that sends Map_Key, alongside
			// Create_Timestamp and Map_Id from the same list item.
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Map_Key", item.getMap_Key());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			// Gson maps the reply straight onto SpecifiedReuseMapResponse. A null reply gives a
			// null object, so the getter call below throws, and the catch keeps the error status
			// with no object set.
			SpecifiedReuseMapResponse responseInfo = new Gson().fromJson(jsonResult,
					SpecifiedReuseMapResponse.class);
			bean.setObject(responseInfo);
			if ("success".equalsIgnoreCase(responseInfo.getRequest_Result())) {
				bean.setStatusOK();
			}

			logRequestResult("look------getSpecifiedReuseMap", eventMap, jsonResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static String updateWallShadow(String CUSTOMER_NUM, Map<String, Object> controllerMap, AWSIotDataClient mIotDataClient) {
		String controlResult = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(controllerMap);
			Logger.d("wallShadowUpdate: ", "虚拟墙：" + json);
			// For example, a controllerMap of {"k":1} becomes {"state":{"desired":{"k":1}}}. That
			// string is both what gets published and what is returned on success; any failure
			// returns the literal "error".
			controlResult = "{\"state\":{\"desired\":" + json + "}}";
			String shadow = String.format(controlResult);
			publishShadowUpdate(controlResult, CUSTOMER_NUM);
			logRequestResult("", shadow, controlResult);
		} catch (InvalidRequestException e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		} catch (Exception e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		}
		return controlResult;
	}

	public static ResponseBean<UpdateThingResult> updateThingNickName(String nickName, String mThingName,
												 String attributeKey) {
		ResponseBean<UpdateThingResult> bean = new ResponseBean<UpdateThingResult>();
		bean.setStatusError();
		try {
			// Base64.DEFAULT breaks lines every 76 output characters and ends with a newline. The
			// encoded text is therefore passed through Base64Sanitizer and trimmed before it is
			// stored as a thing attribute. getBytes() uses the platform default charset, and a
			// null nickName throws here, so the preset error status is returned.
			String nicknameBase64 = Base64.encodeToString(nickName.getBytes(), Base64.DEFAULT);

			Logger.d("Base64编码NickName", nicknameBase64);

			nicknameBase64 = Base64Sanitizer.sanitize(nicknameBase64);

			Logger.d("Base64编码replace NickName", nicknameBase64);

			UpdateThingRequest mUpdateThingRequest = new UpdateThingRequest();
			AttributePayload mPayload = new AttributePayload();
			Map<String, String> map = new HashMap<>();
			map.put(attributeKey, nicknameBase64.trim());
			// setMerge(true) merges this one attribute into the thing's existing attributes
			// instead of replacing the whole set, so only attributeKey changes.
			mPayload.setMerge(true);
			mPayload.withAttributes(map);

			mUpdateThingRequest.withThingName(mThingName);
			mUpdateThingRequest.withAttributePayload(mPayload);
			// This is a synchronous registry update through the IoT control-plane client, not a
			// shadow write. Status becomes OK only if updateThing returns; any exception it throws
			// lands in the catch.
			UpdateThingResult mUpdateThingResult = IotClientManager.getInstance().getIotClient()
					.updateThing(mUpdateThingRequest);
			Logger.d("  修改昵称成功 updateThingResult", mUpdateThingResult.toString());
			bean.setObject(mUpdateThingResult);
			bean.setStatusOK();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static String updateWorkingStatus(String CUSTOMER_NUM, String work_status,
					AWSIotDataClient mIotDataClient) {
		String controlResult = null;
		try {
			Map<String, Object> map = new HashMap<>();

			map.put("working_status", work_status);
			// The offset keys are added only when RobotUtils.isLegacyDevice returns true for this
			// thing. For example, in a UTC+8 zone the desired section then holds working_status,
			// offset_hours 8 and offset_minutes 0; otherwise it holds working_status alone.
			putTimezoneOffset(map, RobotUtils.isLegacyDevice(CUSTOMER_NUM));

			Gson gson = new Gson();
			String json = gson.toJson(map);
			controlResult = "{\"state\":{\"desired\":" + json + "}}";
			publishShadowUpdate(controlResult, CUSTOMER_NUM);
			logRequestResult("", controlResult, controlResult);
		} catch (InvalidRequestException e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		} catch (Exception e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		}
		return controlResult;
	}

	public static ResponseBean<RobotInfo> getRobotStatusFromShadow(String CUSTOMER_NUM, AWSIotDataClient mIotDataClient) {
		// Builds a fresh RobotInfo from the reported section only and ignores desired values.
		// getRobotStateWithDesired, by contrast, updates the cached RobotInfo in place.
		RobotInfo info = new RobotInfo();
		String shadowInfo = getThingShadow(CUSTOMER_NUM, mIotDataClient);
		ResponseBean<RobotInfo> responseBean = new ResponseBean<RobotInfo>();
		Contact contact = new Contact(CUSTOMER_NUM);
		try {
			// A failed fetch yields a message string or null instead of JSON, and a shadow without
			// state.reported also throws. Both cases reach the catch, which sets the error status
			// and leaves the object unset.
			JSONObject reported = new JSONObject(shadowInfo).getJSONObject("state").getJSONObject("reported");
			// The opt getters never throw on absent keys: missing numbers read as 0 and missing
			// strings as "". That is why the equalsIgnoreCase calls further down never run on
			// null.
			int batteryLevel = reported.optInt("battery_level");
			String workingStatus = reported.optString("working_status");
			String fanStatus = reported.optString("fan_status");
			reported.optString("connected");
			// RobotUtils.toErrorCode turns the error_info text into the numeric code; an absent
			// key hands it "".
			int errorCode = RobotUtils.toErrorCode(reported.optString("error_info"));
			int pointNum = reported.optInt("point_num");
			String robotX = reported.optString("robot_x");
			String robotY = reported.optString("robot_y");
			int cleanTime = reported.optInt("clean_time");
			String carefulClean = reported.optString("careful_clean");
			String edgeClean = reported.optString("edge_clean", "");
			String doubleClean = reported.optString("double_clean", "");
			int fanLevel = RobotUtils.toSpeedCode(fanStatus);

			RobotStatus status = new RobotStatus();
			status.setRobotPower(batteryLevel);
			status.setRobotFanStatus(fanLevel);
			// status is attached to info before setWorkingStatus runs, so that call receives an
			// info that already holds this status object.
			info.setmRobotStatus(status);
			RobotUtils.setWorkingStatus(info, workingStatus);
			status.setCleanTime(cleanTime);
			status.setPointNum(pointNum);
			// Each switch is on only when the reported string is "on" in any letter case; any
			// other value, including an absent key, means off.
			status.setJingSwitch(carefulClean.equalsIgnoreCase("on"));
			status.setYanSwitch(edgeClean.equalsIgnoreCase("on"));
			status.setShuangSwitch(doubleClean.equalsIgnoreCase("on"));
			status.setRobotError(errorCode);
			contact.setStatus(500);
			info.setContact(contact);
			// Status is set to OK before the coordinate step. If Base64.decode then throws
			// IllegalArgumentException, the catch turns the status back to error and setObject is
			// never reached.
			responseBean.setStatusOK();

			// robot_x / robot_y 为 Base64 编码的坐标数据，长度一致时才使用
			if (robotX != null && robotY != null && !TextUtils.isEmpty(robotX) && !TextUtils.isEmpty(robotY)
					&& pointNum > 0) {
				Logger.d("获取到的原始字符串:", "robotX:" + robotX + "  robotY:" + robotY);
				// The decoded arrays are kept only when their lengths match, with the x bytes
				// going to setBigAvatar and the y bytes to setSmallAvatar. For example, 8 bytes
				// against 8 bytes are stored, while 8 against 6 are dropped silently and the info
				// is still returned with status OK.
				byte[] xBytes = Base64.decode(robotX, Base64.DEFAULT);
				byte[] yBytes = Base64.decode(robotY, Base64.DEFAULT);
				if (xBytes.length == yBytes.length) {
					info.setBigAvatar(xBytes);
					info.setSmallAvatar(yBytes);
					info.getmRobotStatus().setPointNum(pointNum);
					info.getmRobotStatus().setCleanTime(cleanTime);
				}
			}
			Logger.d("获取机器人shadow", "获取机器人状态" + shadowInfo);
			responseBean.setObject(info);
		} catch (Exception e) {
			Logger.d("error_shadow", e.getMessage());
			responseBean.setStatusError();
		}
		return responseBean;
	}

	public static ResponseBean<RobotInfo> getRobotStateWithDesired(String CUSTOMER_NUM, AWSIotDataClient mIotDataClient) {
		String shadowInfo = getThingShadow(CUSTOMER_NUM, mIotDataClient);
		ResponseBean<RobotInfo> responseBean = new ResponseBean<RobotInfo>();
		// Unlike getRobotStatusFromShadow, this fills the RobotInfo already held in RobotInfoCache
		// for this thing. That same cached object is mutated and returned, so other readers of the
		// cache see the change.
		RobotInfo info = RobotInfoCache.getInstance().findByName(CUSTOMER_NUM);
		try {
			JSONObject jsonObject = new JSONObject(shadowInfo);// 方法调用 获取到影子名称为 thingname 的最新数据
			JSONObject data = jsonObject.getJSONObject("state");
			// The desired section is optional here, while the reported section below is required
			// and throws when absent.
			JSONObject desired = data.optJSONObject("desired");// 获取到这个数据的 "state--> ： 这里获取到期望的状态
			JSONObject reported = data.getJSONObject("reported");// 获取到这个数据的 "state--> ： 这里获取到最新上报的状态

			// Reported state is applied first and desired state second, so any field that both
			// RobotUtils methods write ends up with the desired value.
			RobotUtils.applyShadowState(info, reported);
			if (desired != null) {
				RobotUtils.applyDesiredState(info, desired);
			}

			responseBean.setStatusOK();
			Logger.d("获取机器人shadow", "获取机器人状态" + shadowInfo);
			responseBean.setObject(info);
		} catch (Exception e) {
			Logger.d("error_shadow", e.getMessage());
			responseBean.setStatusError();
		}
		return responseBean;
	}

	public static String updateShadowMap(String CUSTOMER_NUM, Map<String, String> controllerMap, AWSIotDataClient mIotDataClient) {

		// Wraps the map the same way as updateWallShadow, but the values are strings, so they stay
		// JSON strings: {"k":"1"} is sent rather than {"k":1}.
		String controlResult = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(controllerMap);
			controlResult = "{\"state\":{\"desired\":" + json + "}}";
			publishShadowUpdate(controlResult, CUSTOMER_NUM);
			logRequestResult("", controlResult, controlResult);
		} catch (InvalidRequestException e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		} catch (Exception e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		}
		return controlResult;
	}

	public static ResponseBean<Boolean> updateLampShadow(String CUSTOMER_NUM, LampShadowUpdataInfo controllerMap, AWSIotDataClient mIotDataClient) {

		// No status is preset; success sets OK and each catch sets error, so every path sets it.
		ResponseBean<Boolean> bean = new ResponseBean<Boolean>();

		String controlResult = null;
		try {
			Gson gson = GsonHolder.getGson();
			String json = gson.toJson(controllerMap);
			// The lamp object is serialised as the whole shadow document with no state.desired
			// wrapper added here. Whatever structure LampShadowUpdataInfo serialises to is exactly
			// what reaches the update topic, and the shared GsonHolder instance is used instead of
			// a fresh Gson.
			controlResult = json;
			publishShadowUpdate(controlResult, CUSTOMER_NUM);

			bean.setInfo(controlResult);
			bean.setStatusOK();

			logRequestResult("", controlResult, controlResult);
		} catch (InvalidRequestException e) {
			bean.setStatusError();
			Logger.d("控制出错: ", e.getMessage());
		} catch (Exception e) {
			bean.setStatusError();
			Logger.d("控制出错: ", e.getMessage());
		}

		return bean;
	}

	/**
	 * 向话题发送方向控制消息
	 *
	 * @param msg
	 * @param CUSTOMER_NUM
	 */
	public static void publishDirectionControl(String msg, String CUSTOMER_NUM) {

		try {

			// This app_2_device topic uses lower-case keys (notify_info, command, timestamp_ms),
			// unlike the device_change topics. The command is lower-cased, for example "Forward"
			// becomes "forward", and stamped with the current epoch milliseconds as a string. A
			// null msg throws and is swallowed.
			String name = "grit_tech/notify/app_2_device/" + CUSTOMER_NUM;
			Map<String, String> map = new HashMap<String, String>();
			map.put("notify_info", "direction_control");
			map.put("command", msg.toLowerCase());
			map.put("timestamp_ms", String.valueOf(System.currentTimeMillis()));
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("发送方向控制消息", name + "-----" + data);

			IotClientManager.getInstance().getMqttManager().publishString(data, name, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static ResponseBean<JSONObject> enableReuseMap(RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			eventMap.put("Opt", "enable_reuse_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());
			// Is_Restricted is sent as true on every enable request; this method has no way to
			// send false.
			eventMap.put("Is_Restricted", true);

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------enableReuseMap", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<JSONObject> getWebSocketUrl(RobotInfo robotInfo) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			// The account key from TApplication goes out as User_Account, and Operation_Type
			// "get_wss_info" selects the WebSocket info operation of the handler. The request has
			// the same shape as requestWebSocketInfo with a fixed operation type.
			String accountKey = TApplication.getAccountKey();

			Map<String, Object> eventMap = new HashMap<>();
			eventMap.put("Operation_Type", "get_wss_info");
			eventMap.put("User_Account", accountKey);
			eventMap.put("App_Name", "Redmond");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).App_SDK_WebSocket_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}

			// Logs the request map and the parsed reply directly instead of going through
			// logRequestResult.
			Logger.d("look------getWebSocketUrl:",new Gson().toJson(eventMap));
			Logger.d("look------getWebSocketUrl result:",obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * 向话题发送消息
	 *
	 * @param identity_Id
	 * @param CUSTOMER_NUM
	 * @param userNum
	 */
	public static void notifySendMapByIdentity(String identity_Id, String CUSTOMER_NUM, String userNum) {

		try {

			// Sends the same payload as notifySendMap, but to the identity/thing topic that
			// sendDeviceNotify and sendVirtualWall also use.
			String name = "Redmond/device_change/notify/" + identity_Id + "/" + CUSTOMER_NUM;
			Map<String, String> map = new HashMap<String, String>();
			map.put("Notify_Info", TYPE_SEND_MAP);
			map.put("User_Account", userNum);
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("向话题发送消息", data);

			IotClientManager.getInstance().getMqttManager().publishString(data, name, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notify_Info values; TYPE_SEND_MAP is what notifySendMap and notifySendMapByIdentity put in
	 * their payloads. Both are compile-time constants, so declaring them after the methods that
	 * use them changes nothing.
	 */
	public static final String TYPE_SEND_MAP = "send_map";
	public static final String TYPE_SEND_NETWORK_INFO = "send_networkinfo";

	public static ResponseBean<MapManagementResponse> getReuseMapList(RobotInfo robotInfo) {
		ResponseBean<MapManagementResponse> bean = new ResponseBean<MapManagementResponse>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			eventMap.put("Opt", "get_reuse_map_list");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			// Interface_Version "3.0" goes with the list request, and the reply is mapped onto
			// MapManagementResponse with a null-safe success check.
			eventMap.put("Interface_Version", "3.0");

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			MapManagementResponse responseInfo = new Gson().fromJson(jsonResult,
					MapManagementResponse.class);
			bean.setObject(responseInfo);
			if ("success".equalsIgnoreCase(responseInfo.getRequest_Result())) {
				bean.setStatusOK();
			}

			logRequestResult("look------getMapManagementList", eventMap, jsonResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static String updateShadowByMap(String CUSTOMER_NUM, Map<String, Object> bigMap, AWSIotDataClient mIotDataClient) {

		String controlResult = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(bigMap);
			controlResult = "{\"state\":{\"desired\":" + json + "}}";
			publishShadowUpdate(controlResult, CUSTOMER_NUM);
			logRequestResult("", controlResult, controlResult);
		} catch (InvalidRequestException e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		} catch (Exception e) {
			Logger.d("控制出错: ", e.getMessage());
			controlResult = "error";
		}
		return controlResult;
	}

	/**
	 * 写入本地时区相对 UTC 的偏移（小时、分钟）
	 */
	public static void putTimezoneOffset(Map<String, Object> map, boolean needTimeZone) {
		// getOffset(now) gives the default zone's offset in milliseconds at the current instant,
		// daylight saving included. Integer division truncates toward zero and % keeps the sign.
		// So UTC+5:45 (20700 s) gives 5 hours and 45 minutes, and UTC-3:30 (-12600 s) gives -3
		// hours and -30 minutes.
		int offsetSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
		int offsetHours = offsetSeconds / 3600;
		int offsetMinutes = offsetSeconds % 3600 / 60;
		// The offset is computed either way, but the caller's map is changed in place only when
		// the flag is true. offset_hours and offset_minutes are stored as Integer values.
		if (needTimeZone) {
			map.put("offset_hours", offsetHours);
			map.put("offset_minutes", offsetMinutes);
		}
	}

	public static ResponseBean<JSONObject> deleteUnsavedReuseMap(RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			// Removes an unsaved map, identified by its Map_Id and Create_Timestamp; the reply is
			// handled as in updateLiveMap.
			eventMap.put("Opt", "delete_unsaved_reuse_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------deleteUnsavedReuseMap", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	private static ResponseBean<JSONObject> requestWebSocketInfo(RobotInfo robotInfo, String operationType) {
		// General form of getWebSocketUrl, taking Operation_Type from the caller. The other
		// fields, the success rule and the error preset are the same.
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			String accountKey = TApplication.getAccountKey();

			Map<String, Object> eventMap = new HashMap<>();
			eventMap.put("Operation_Type", operationType);
			eventMap.put("User_Account", accountKey);
			eventMap.put("App_Name", "Redmond");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).App_SDK_WebSocket_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}

			Logger.d("look------requestWebSocketInfo:",new Gson().toJson(eventMap));
			Logger.d("look------requestWebSocketInfo result:",obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public static ResponseBean<BaseLambdaResultInfo> addCountdown(AddCountdownRequest bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		// getRequest_Result() is called on the reply with no null check, so a null reply or a null
		// field throws into the catch and the preset error stays. The log line before it uses
		// Gson, which prints a null reply as "null".
		resultBean.setStatusError();

		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.User_Add_Countdown_By_Thing(bean);
			Logger.d("新增aws倒计时结果：", GsonHolder.getGson().toJson(result));
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
		} catch (Exception e) {
			Logger.d("新增aws倒计时异常：", "");
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<AutoResponseResult> requestAutoResponse(AutoResponseRequest bean) {
		// No status is preset. On failure the bean keeps whatever status a new ResponseBean starts
		// with, and its object stays unset.
		ResponseBean<AutoResponseResult> resultBean = new ResponseBean<AutoResponseResult>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			AutoResponseResult qr = lambdaFunctionInterface.WeBack_Customer_Service_Auto_Response(bean);
			resultBean.setObject(qr);
			if (qr.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
			Logger.d("请求机器人自动回复：", bean.toString());
			Logger.d("请求机器人自动回复结果：", qr.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	/**
	 * Sends the new Map_Name together with Map_Id and Create_Timestamp; saveLiveMap, by contrast,
	 * omits Create_Timestamp.
	 */
	public static ResponseBean<JSONObject> saveReuseMap(String mapName, RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			eventMap.put("Opt", "save_reuse_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Map_Name", mapName);
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------saveReuseMap", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<BaseLambdaResultInfo> addAutoReservation(RequestUpdateAuto bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		resultBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.Redmond_User_Add_Auto_By_Thing(bean);
			// toString() runs before the success check, so a null reply throws here and the preset
			// error status stays.
			Logger.d("添加预约操作结果：", result.toString());
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
		} catch (Exception e) {
			Logger.d("添加预约出现异常", "");
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<QueryCountdownResult> queryCountdown(QueryBespokeRequest bean) {
		ResponseBean<QueryCountdownResult> resultBean = new ResponseBean<QueryCountdownResult>();
		resultBean.setStatusError();

		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			QueryCountdownResult result = lambdaFunctionInterface.User_Query_Countdown_By_Thing(bean);
			Logger.d("查询aws倒计时结果：", GsonHolder.getGson().toJson(result));
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
		} catch (Exception e) {
			Logger.d("查询aws倒计时异常：", "");
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<JSONObject> getCurrentMap(RequestCurrentMap bean) {
		ResponseBean<JSONObject> resultBean = new ResponseBean<JSONObject>();

		try {
			// The typed RequestCurrentMap is passed to the handler as it is, and the reply is
			// converted to JSONObject as in updateLiveMap. No status is preset here.
			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Get_Current_Map(bean);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			resultBean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				resultBean.setStatusOK();
			}
			logRequestResult("look-----getCurrentMap-", bean, jsonResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	public static ResponseBean<BaseLambdaResultInfo> getDeviceCurrentMap(RequestCurrentMap bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			// Calls a different Lambda from getCurrentMap and keeps its typed result. The
			// comparison is null-safe for Request_Result, but a null result still throws into the
			// catch.
			BaseLambdaResultInfo result = lambdaFunctionInterface.Device_Get_Current_Map(bean);
			resultBean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				resultBean.setStatusOK();
			}
			Logger.d("getCurrentMap：", bean.toString());
			Logger.d("getCurrentMap结果：", result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	public static ResponseBean<BaseLambdaResultInfo> deleteCountdown(DeleteCountdownRequest bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		resultBean.setStatusError();

		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.User_Delete_Countdown_By_AutoId(bean);
			Logger.d("删除aws倒计时结果：", GsonHolder.getGson().toJson(result));
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
		} catch (Exception e) {
			Logger.d("删除aws倒计时异常：", "");
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<JSONObject> deleteTmpReuseMap(RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			// The temporary map is identified by Create_Timestamp alone; no Map_Id is sent.
			eventMap.put("Opt", "delete_tmp_reuse_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------deleteTmpReuseMap", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<BaseLambdaResultInfo> submitQuestion(QuestionRequest2 bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			// submitQuestion and markProblemSolved take the same QuestionRequest2 and differ only
			// in the Lambda they call. Neither presets a status.
			BaseLambdaResultInfo result = lambdaFunctionInterface.YGCS_User_Submit_Question(bean);
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
			Logger.d("用户发起提问：", bean.toString());
			Logger.d("用户发起提问结果：", result.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<BaseLambdaResultInfo> markProblemSolved(QuestionRequest2 bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.YGCS_User_Problem_Solved(bean);
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
			Logger.d("用户问题已解决：", bean.toString());
			Logger.d("用户问题已解决结果：", result.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static void publishHistoryMapRequest(String identity_id, String thing_name, String userNum) {
		// Delegates with the fixed notify value "req_history_map".
		sendDeviceNotify(identity_id, thing_name, userNum, "req_history_map");
	}

	// req_history_map 请求历史地图
	public static void sendDeviceNotify(String identity_id, String thing_name, String userNum, String notify_info) {
		try {
			// Publishes {"Notify_Info":notify_info,"User_Account":userNum} on the identity/thing
			// topic at QOS0, swallowing any exception.
			final String t = "Redmond/device_change/notify/" + identity_id + "/" + thing_name;
			Map<String, String> map = new HashMap<String, String>();
			map.put("Notify_Info", notify_info);
			map.put("User_Account", userNum);
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("向话题发送消息_历史地图", data);
			IotClientManager.getInstance().getMqttManager().publishString(data, t, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static ResponseBean<BaseLambdaResultInfo> updateAutoReservation(RequestUpdateAuto bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		resultBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.Redmond_User_Update_Auto_By_AutoId(bean);
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the try, so the request and the whole response bean are logged both on
		// success and after an exception.
		logRequestResult("修改预约", bean, resultBean);
		return resultBean;
	}

	public static void publishUpgradeTopic(String TOPIC_TYPE, Map<Object, Object> map) {
		try {
			Gson gson = new Gson();
			// TOPIC_TYPE is used verbatim as the full topic name; the map is serialised by a fresh
			// Gson and sent at QOS0.
			String data = gson.toJson(map);
			Logger.d("向设备发送升级话题", data);
			IotClientManager.getInstance().getMqttManager().publishString(data, TOPIC_TYPE, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void loadImage(String tag, String galleryUrl) {
		// The constructor takes the URL first and the tag second, the reverse of this method's
		// parameters. The task is handed to TaskExecutor instead of being run here.
		ImageLoadTask t = new ImageLoadTask(galleryUrl, tag);
		TaskExecutor.execute(t);
	}

	public static ResponseBean<String> updateShadowControl(String CUSTOMER_NUM, HashMap<String, Object> controllerMap, boolean needUnit) {


		ResponseBean<String> bean = new ResponseBean<String>();

		String controlResult = null;
		try {
			// When needUnit is true, the offset keys are added into the caller's own HashMap
			// before it is wrapped and published. On success the object holds the published
			// document; on failure the info holds "error:" plus the exception message and the
			// object stays unset.
			putTimezoneOffset(controllerMap, needUnit);

			Gson gson = new Gson();
			String json = gson.toJson(controllerMap);
			controlResult = "{\"state\":{\"desired\":" + json + "}}";
			publishShadowUpdate(controlResult, CUSTOMER_NUM);
			Logger.d("" + CUSTOMER_NUM + "控制结果: ", "" + controlResult);
			bean.setStatusOK();
			bean.setObject(controlResult);
			return bean;
		} catch (InvalidRequestException e) {
			Logger.d("" + CUSTOMER_NUM + "控制失败1: ", e.getMessage());
			e.printStackTrace();

			bean.setInfo("error:" + e.getMessage());
			bean.setStatusError();
			return bean;
		} catch (Exception e) {
			Logger.d("" + CUSTOMER_NUM + "控制失败2: ", e.getMessage());
			e.printStackTrace();

			bean.setInfo("error:" + e.getMessage());
			bean.setStatusError();
			return bean;
		}
	}

	/**
	 * 使用 ResponseBean 的字符串返回
	 */
	public static ResponseBean<String> updateShadowWithFlag(String CUSTOMER_NUM, Map<String, Object> controllerMap, AWSIotDataClient mIotDataClient, boolean needTimeZone) {


		ResponseBean<String> bean = new ResponseBean<String>();

		String controlResult = null;
		try {
			// Works like updateShadowControl, except that it accepts any Map and also logs the
			// document through logRequestResult.
			putTimezoneOffset(controllerMap, needTimeZone);

			Gson gson = new Gson();
			String json = gson.toJson(controllerMap);
			controlResult = "{\"state\":{\"desired\":" + json + "}}";
			publishShadowUpdate(controlResult, CUSTOMER_NUM);
			bean.setStatusOK();
			bean.setObject(controlResult);

			logRequestResult("", controlResult, controlResult);

			return bean;
		} catch (InvalidRequestException e) {
			Logger.d("控制出错: ", e.getMessage());
			bean.setInfo("error:" + e.getMessage());
			bean.setStatusError();
			return bean;
		} catch (Exception e) {
			Logger.d("控制出错: ", e.getMessage());
			bean.setInfo("error:" + e.getMessage());
			bean.setStatusError();
			return bean;
		}
	}

	public static ResponseBean<SpecifyHistoryMapResponse> getSpecifyHistoryMap(RobotInfo robotInfo,
														 String historyMapName) {
		ResponseBean<SpecifyHistoryMapResponse> bean = new ResponseBean<SpecifyHistoryMapResponse>();
		bean.setStatusError();

		// The map is built outside the try, so a null robotInfo throws out of this method instead
		// of returning an error bean. The log after the try records both outcomes.
		Map<String, Object> map = new HashMap<>();
		map.put("Identity_Id", robotInfo.getIdentity_Id());
		map.put("Thing_Name", robotInfo.getThing_Name());
		map.put("History_Map_Name", historyMapName);

		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			SpecifyHistoryMapResponse result = lambdaFunctionInterface.Redmond_Get_Specify_History_Map(map);
			bean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				bean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logRequestResult("历史地图", map, bean);

		return bean;
	}

	public static void sendVirtualWall(String identity_id, String thing_name, String downType, int[] wallPoints,
						 String notify_info) {


		try {
			final String t = "Redmond/device_change/notify/" + identity_id + "/" + thing_name;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Notify_Info", notify_info);
			map.put("Virtual_Wall_Type", downType);
			// Gson writes the int[] as a JSON array, so {1,2,3,4} becomes
			// "Virtual_Wall_Point":[1,2,3,4]; downType is sent as Virtual_Wall_Type.
			map.put("Virtual_Wall_Point", wallPoints);
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("添加或删除虚拟强", data + "----TOPIC------" + t);
			IotClientManager.getInstance().getMqttManager().publishString(data, t, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			Logger.d("添加虚拟墙失败：", "------");
			e.printStackTrace();
		}

	}

	/**
	 * 请求设备上传错误日志，logTypes 为空时默认 chassis
	 */
	public static boolean requestErrorLog(String CUSTOMER_NUM, long timestamp, String[] logTypes) {
		// A null or empty thing name returns false without publishing anything.
		if (TextUtils.isEmpty(CUSTOMER_NUM)) {
			return false;
		}
		boolean sent = true;
		try {
			String name = "grit_tech/notify/app_2_device/" + CUSTOMER_NUM;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("notify_info", "feedback_error_log");
			// Only null is replaced, by the single-element array ["chassis"]; an empty array is
			// sent as []. The timestamp goes out as a decimal string, and log_tag is always
			// "reserved".
			map.put("log_type", logTypes == null ? new String[]{"chassis"} : logTypes);
			map.put("timestamp", String.valueOf(timestamp));
			map.put("log_tag", "reserved");
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("发送日志控制消息", name + "-----" + data);

			// QOS1 asks for at-least-once delivery, unlike the QOS0 publishes elsewhere here. A
			// true return only means publishString returned without throwing, not that the device
			// received the message.
			IotClientManager.getInstance().getMqttManager().publishString(data, name, AWSIotMqttQos.QOS1);
		} catch (Exception e) {
			e.printStackTrace();
			sent = false;
		}
		return sent;
	}

	public static ResponseBean<LambdaWeatherResponse> getWeather(LambdaWeatherRequest bean) {
		ResponseBean<LambdaWeatherResponse> resultBean = new ResponseBean<LambdaWeatherResponse>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			// The request and the typed result are logged only on the path that reaches this call
			// and returns; an exception skips the log.
			LambdaWeatherResponse result = lambdaFunctionInterface.WeBack_Get_Weather(bean);
			resultBean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				resultBean.setStatusOK();
			}
			logRequestResult("", bean, result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<BaseLambdaResultInfo> postPushToken(GcmTokenRequest bean) {
		ResponseBean<BaseLambdaResultInfo> resultBean = new ResponseBean<BaseLambdaResultInfo>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.WeBack_Post_User_Push_Token(bean);
			resultBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultBean.setStatusOK();
			}
			Logger.d("提交GCM_TOKEN：", bean.toString());
			Logger.d("提交GCM_TOKEN结果：", result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<GetSigResult> getUserSig(QuestionRequest bean) {
		ResponseBean<GetSigResult> resultBean = new ResponseBean<GetSigResult>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			GetSigResult result = lambdaFunctionInterface.WeBack_Get_User_Sig(bean);
			// Status is OK only when the sig is non-empty; Request_Result is not checked. When the
			// sig is empty, the object is never set.
			if (!TextUtils.isEmpty(result.getSig())) {
				resultBean.setObject(result);
				resultBean.setStatusOK();
			}
			Logger.d("获取用户sig：", bean.toString());
			// sig 为凭证，不写入日志
			Logger.d("获取用户sig结果：", TextUtils.isEmpty(result.getSig()) ? "empty" : "received");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	public static ResponseBean<DiscoveryResponse> getCommercialPromotion(DiscoveryRequest bean) {
		ResponseBean<DiscoveryResponse> resultBean = new ResponseBean<DiscoveryResponse>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			DiscoveryResponse result = lambdaFunctionInterface.YG_Commercial_Promotion(bean);
			resultBean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				resultBean.setStatusOK();
			}
			Logger.d("Commercial_Promotion请求：", GsonHolder.getGson().toJson(bean));
			Logger.d("Commercial_Promotion结果：", GsonHolder.getGson().toJson(result));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	public static ResponseBean<ResultTimestamp> getTimestamp(RequestTimestamp bean) {
		// The raw type lets the BaseLambdaResultInfo from the call be stored without a
		// compile-time check against ResultTimestamp. Status is set to OK up front and never
		// changed, even after an exception, so callers must test the object for null to tell
		// whether the call succeeded.
		ResponseBean resultBean = new ResponseBean<ResultTimestamp>();
		resultBean.setStatusOK();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface.WeBack_Get_Timestamp(bean);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				resultBean.setObject(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	public static void publishVoicePackageTopic(String topic, HashMap<Object, Object> map) {

		try {
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("look------发送语音包话题", topic + "-----" + data);
			// The topic is taken verbatim and the map is serialised whole; any failure is only
			// printed.
			IotClientManager.getInstance().getMqttManager().publishString(data, topic, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ResponseBean<DeviceQueryResult> queryDevices(RequestBaseInfo requestBaseInfo) {
		// The raw type lets the BaseLambdaResultInfo returned by the Lambda be stored in this
		// bean.
		ResponseBean resultResponseBean = new ResponseBean<DeviceQueryResult>();
		LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
		// A null factory returns an error straight away, before the try, and skips the log below;
		// otherwise every path below sets the status explicitly.
		if (factory == null) {
			resultResponseBean.setStatusError();
			return resultResponseBean;
		}
		try {
			LambdaFunctionInterface lambdaFunctionInterface = factory.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_User_Query_All_Thing(requestBaseInfo);
			resultResponseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultResponseBean.setStatusOK();
			} else {
				resultResponseBean.setStatusError();
			}

		} catch (Exception e) {
			resultResponseBean.setStatusError();

			e.printStackTrace();
		}
		logRequestResult("查询设备", requestBaseInfo, resultResponseBean);
		return resultResponseBean;
	}

	public static ResponseBean<ResultQueryAuto> queryAutoReservation(RequestBaseAboutRobot requestBaseAboutRobot) {
		// Raw bean with error preset; success is decided by the result's Request_Result, and a
		// null reply throws into the catch.
		ResponseBean resultQueryAuto = new ResponseBean<ResultQueryAuto>();
		resultQueryAuto.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_User_Query_Auto_By_Thing(requestBaseAboutRobot);
			resultQueryAuto.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				resultQueryAuto.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("预约查询", requestBaseAboutRobot, resultQueryAuto);
		return resultQueryAuto;
	}

	/**
	 * 删除关系链
	 *
	 * @param contact
	 * @param factory
	 */
	public static ResponseBean<BaseLambdaResultInfo> deleteContact(RequestDeleteContact contact, LambdaInvokerFactory factory) {
		// Uses the caller's factory rather than the singleton's. A null factory throws inside the
		// try, and the preset error status is kept.
		ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfo = new ResponseBean<BaseLambdaResultInfo>();
		baseLambdaResultInfo.setStatusError();

		try {
			LambdaFunctionInterface lambdaFunctionInterface = factory.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_Admin_Delete_Thing_Contact(contact);
			baseLambdaResultInfo.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				baseLambdaResultInfo.setStatusOK();
			} else {
				baseLambdaResultInfo.setStatusError();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("删除关系链", contact, baseLambdaResultInfo);
		return baseLambdaResultInfo;
	}

	public static ResponseBean<ResultQueryNickName> queryNickName(QueryNickNameRequest nickName) {
		ResponseBean<ResultQueryNickName> responseBean = new ResponseBean<ResultQueryNickName>();
		responseBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			ResultQueryNickName result = lambdaFunctionInterface
					.Redmond_User_Query_Nickname(nickName);
			responseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				responseBean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("查询昵称", nickName, responseBean);
		return responseBean;
	}

	public static ResponseBean<BaseLambdaResultInfo> updateNickName(UpdateNickNameRequest nickName) {
		ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<BaseLambdaResultInfo>();
		responseBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_User_Update_Nickname(nickName);
			responseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				responseBean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("更新昵称", nickName, responseBean);
		return responseBean;
	}

	public static ResponseBean<ResultCheckVersion> checkVersion(RequestCheckVersion requestCheckVersion) {
		ResponseBean<ResultCheckVersion> versionResponseBean = new ResponseBean<ResultCheckVersion>();
		versionResponseBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			ResultCheckVersion result = lambdaFunctionInterface
					.Redmond_Thing_Upgrade_Version_Detection(requestCheckVersion);
			versionResponseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				versionResponseBean.setStatusOK();
			}
			// The success path returns from inside the try without logging; only the exception
			// path logs the request and bean.
			return versionResponseBean;
		} catch (Exception e) {
			e.printStackTrace();
			logRequestResult("", requestCheckVersion, versionResponseBean);
			return versionResponseBean;
		}
	}

	/**
	 * @param checkDeviceVersionRequest 设备版本检测请求
	 * @return versionResponseBean
	 */
	public static ResponseBean<ResultCheckDeviceVersion> checkDeviceVersion(CheckDeviceVersionRequest checkDeviceVersionRequest) {
		// Follows the same pattern as checkVersion with the V2 detection Lambda: the request and
		// bean are logged only when an exception occurs.
		ResponseBean<ResultCheckDeviceVersion> versionResponseBean = new ResponseBean<ResultCheckDeviceVersion>();
		versionResponseBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			ResultCheckDeviceVersion result = lambdaFunctionInterface
					.Thing_Upgrade_Version_Detection_V2(checkDeviceVersionRequest);
			versionResponseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				versionResponseBean.setStatusOK();
			}
			return versionResponseBean;
		} catch (Exception e) {
			e.printStackTrace();
			logRequestResult("", checkDeviceVersionRequest, versionResponseBean);
			return versionResponseBean;
		}
	}

	public static ResponseBean<ResultVoicePackage> getVoicePackage(RequestVoicePackage requestVoicePackage) {
		ResponseBean<ResultVoicePackage> bodyResultResponseBean = new ResponseBean<ResultVoicePackage>();
		bodyResultResponseBean.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			ResultVoicePackage result = lambdaFunctionInterface.Redmond_Get_Thing_VoicePackage(requestVoicePackage);

			bodyResultResponseBean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				bodyResultResponseBean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logged after the try, so failed calls are recorded too.
		logRequestResult("语音包", requestVoicePackage, bodyResultResponseBean);
		return bodyResultResponseBean;
	}

	/**
	 * 更新设备信息
	 *
	 * @param requestUpdateRobot
	 * @param factory
	 */
	public static ResponseBean<BaseLambdaResultInfo> updateThingInfoByRoom(RequestUpdateRobot requestUpdateRobot,
													LambdaInvokerFactory factory) {
		// Uses the caller's factory; a null factory throws inside the try and leaves the preset
		// error status.
		ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfo = new ResponseBean<BaseLambdaResultInfo>();
		baseLambdaResultInfo.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = factory.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_User_Update_ThingInfo_By_Room(requestUpdateRobot);
			baseLambdaResultInfo.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				baseLambdaResultInfo.setStatusOK();
			} else {
				baseLambdaResultInfo.setStatusError();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("更新设备信息", requestUpdateRobot, baseLambdaResultInfo);
		return baseLambdaResultInfo;
	}

	/**
	 * 删除预约
	 *
	 * @param requestDeleteAuto
	 */
	public static ResponseBean<BaseLambdaResultInfo> deleteAutoReservation(
			RequestDeleteAuto requestDeleteAuto) {
		// Error is preset and flipped only when the reply reports success; the request and bean
		// are logged after the try in every case.
		ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfo = new ResponseBean<BaseLambdaResultInfo>();
		baseLambdaResultInfo.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_User_Delete_Auto_By_AutoId(requestDeleteAuto);
			baseLambdaResultInfo.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				baseLambdaResultInfo.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("删除预约", requestDeleteAuto, baseLambdaResultInfo);
		return baseLambdaResultInfo;
	}

	/**
	 * 调用 Redmond_User_Delete_Thing_By_Room lambda function，通过请求体删除对应机器人。
	 *
	 * @param requestBaseAboutRobot
	 * @param factory
	 */
	public static ResponseBean<BaseLambdaResultInfo> deleteThingByRoom(
			RequestBaseAboutRobot requestBaseAboutRobot, LambdaInvokerFactory factory) {
		// Uses the caller's factory, sets the status both ways from Request_Result, and logs after
		// the try.
		ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfo = new ResponseBean<BaseLambdaResultInfo>();
		baseLambdaResultInfo.setStatusError();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = factory.build(LambdaFunctionInterface.class);

			BaseLambdaResultInfo result = lambdaFunctionInterface
					.Redmond_User_Delete_Thing_By_Room(requestBaseAboutRobot);
			baseLambdaResultInfo.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				baseLambdaResultInfo.setStatusOK();
			} else {
				baseLambdaResultInfo.setStatusError();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("删除设备", requestBaseAboutRobot, baseLambdaResultInfo);

		return baseLambdaResultInfo;
	}

	public static ResponseBean<BaseLambdaResultInfo> shareDevice(RequestShareDevice requestShareDevice) {
		ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfoResponseBean = new ResponseBean<BaseLambdaResultInfo>();
		baseLambdaResultInfoResponseBean.setStatusError();
		try {
			// The null-factory check sits inside the try, and its early return skips the log at
			// the end of the method.
			LambdaInvokerFactory factory = IotClientManager.getInstance().getLambdaFactory();
			if (factory == null) {
				baseLambdaResultInfoResponseBean.setStatusError();
				return baseLambdaResultInfoResponseBean;
			}
			LambdaFunctionInterface lambdaFunctionInterface = factory.build(LambdaFunctionInterface.class);
			BaseLambdaResultInfo result = lambdaFunctionInterface.Redmond_Admin_Share_Thing(requestShareDevice);
			baseLambdaResultInfoResponseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				baseLambdaResultInfoResponseBean.setStatusOK();
			} else {
				baseLambdaResultInfoResponseBean.setStatusError();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("分享设备", requestShareDevice, baseLambdaResultInfoResponseBean);

		return baseLambdaResultInfoResponseBean;
	}

	public static ResponseBean<AdminQueryResultInfo> queryThingContact(RequestBaseAboutRobot bean) {
		// No status is preset. An exception leaves whatever status a new ResponseBean starts with,
		// while a reply sets the status both ways.
		ResponseBean<AdminQueryResultInfo> responseBean = new ResponseBean<AdminQueryResultInfo>();
		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			AdminQueryResultInfo result = lambdaFunctionInterface
					.Redmond_Admin_Query_Thing_Contact(bean);
			responseBean.setObject(result);
			if (result.getRequest_Result().equalsIgnoreCase("success")) {
				responseBean.setStatusOK();
			} else {
				responseBean.setStatusError();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logRequestResult("查询关系链", bean, responseBean);
		return responseBean;
	}

	public static ResponseBean<JSONObject> updateReuseMapName(String mapName, RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			// Renames a saved map by sending Map_Name with Map_Id and Create_Timestamp; the reply
			// is handled as in updateLiveMap.
			eventMap.put("Opt", "update_reuse_map_name");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Map_Name", mapName);
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}

			logRequestResult("look------updateReuseMapName", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<JSONObject> continueMapUpload(RobotInfo robotInfo) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {

			Map<String, Object> eventMap = new HashMap<>();
			// Unlike getWebSocketUrl, this request sends Thing_Name and no User_Account.
			eventMap.put("Operation_Type", "continue_map_upload");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("App_Name", "Redmond");
			eventMap.put("Thing_Name", robotInfo.getThing_Name());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).App_SDK_WebSocket_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			Logger.d("look------continueMapUpload result:",obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<HistoryMapListResponse> getHistoryMapList(RobotInfo robotInfo, int from_Timestamp,
													  int page_size) {
		ResponseBean<HistoryMapListResponse> bean = new ResponseBean<HistoryMapListResponse>();
		bean.setStatusError();

		Map<String, Object> map = new HashMap<>();
		map.put("Identity_Id", robotInfo.getIdentity_Id());
		map.put("Thing_Name", robotInfo.getThing_Name());
		// The caller's int timestamp is sent under Last_Evaluated_Key, and page_size under Count.
		map.put("Last_Evaluated_Key", from_Timestamp);
		map.put("Count", page_size);

		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			HistoryMapListResponse result = lambdaFunctionInterface.Redmond_Get_History_Map_List(map);
			bean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				bean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logRequestResult("获取历史地图列表", map, bean);

		return bean;
	}

	public static ResponseBean<HistoryMapStatisticsResponse> getHistoryMapStatistics(RobotInfo robotInfo) {
		ResponseBean<HistoryMapStatisticsResponse> bean = new ResponseBean<HistoryMapStatisticsResponse>();
		bean.setStatusError();

		// Built outside the try, so a null robotInfo throws out of the method; the log after the
		// try covers both outcomes.
		Map<String, Object> map = new HashMap<>();
		map.put("Identity_Id", robotInfo.getIdentity_Id());
		map.put("Thing_Name", robotInfo.getThing_Name());

		try {
			LambdaFunctionInterface lambdaFunctionInterface = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class);

			HistoryMapStatisticsResponse result = lambdaFunctionInterface.Redmond_Get_History_Map_Statistics(map);
			bean.setObject(result);
			if ("success".equalsIgnoreCase(result.getRequest_Result())) {
				bean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logRequestResult("获取历史清扫统计", map, bean);

		return bean;
	}

	public static ResponseBean<JSONObject> deleteHistoryMap(RobotInfo robotInfo, String historyMapName) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		// The single map name is wrapped in a one-element list under Delete_History_Map_List.
		List<String> list = new ArrayList<>();
		list.add(historyMapName);
		Map<String, Object> map = new HashMap<>();
		map.put("Identity_Id", robotInfo.getIdentity_Id());
		map.put("Thing_Name", robotInfo.getThing_Name());
		map.put("Delete_History_Map_List", list);

		try {
			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Delete_History_Map(map);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logRequestResult("删除历史地图", map, bean);

		return bean;
	}

	public static ResponseBean<JSONObject> saveLiveMap(String mapName, RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			// save_live_map sends Map_Id and Map_Name but no Create_Timestamp, unlike
			// save_reuse_map.
			eventMap.put("Opt", "save_live_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Map_Name", mapName);

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------saveLiveMap", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<JSONObject> deleteSavedReuseMap(RobotInfo robotInfo, MapManagementBean item) {
		ResponseBean<JSONObject> bean = new ResponseBean<JSONObject>();
		bean.setStatusError();

		try {
			Map<String, Object> eventMap = new HashMap<>();
			// Deletes a saved map by Map_Id and Create_Timestamp; the success rule is the same as
			// in the other reuse-map calls.
			eventMap.put("Opt", "delete_saved_reuse_map");
			eventMap.put("Identity_Id", robotInfo.getIdentity_Id());
			eventMap.put("Thing_Name", robotInfo.getThing_Name());
			eventMap.put("Map_Id", item.getMap_Id());
			eventMap.put("Create_Timestamp", item.getCreate_Timestamp());

			JsonObject jsonResult = IotClientManager.getInstance().getLambdaFactory()
					.build(LambdaFunctionInterface.class).Redmond_Reuse_Map_Handler(eventMap);

			JSONObject obj = new JSONObject(new Gson().toJson(jsonResult));
			bean.setObject(obj);
			if ("success".equalsIgnoreCase(obj.optString("Request_Result"))) {
				bean.setStatusOK();
			}
			logRequestResult("look------deleteSavedReuseMap", eventMap, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	public static ResponseBean<DeviceMessageResult> getDeviceMessage(String identityId , LambdaInvokerFactory factory ) {
		ResponseBean<DeviceMessageResult> responseBean = new ResponseBean<DeviceMessageResult>();
		try {
			DeviceMessageRequest requst = new DeviceMessageRequest();
			requst.setIdentity_Id(identityId);
			// Uses the caller's factory; a null factory or a null reply lands in the catch, which
			// sets the error status.
			DeviceMessageResult result = factory.build(LambdaFunctionInterface.class)
					.User_Get_Device_Message(requst);
			Logger.d("设备信息结果：", result.toString());
			responseBean.setObject(result);

			// This comparison is case-sensitive, unlike the rest of the class, so "SUCCESS" counts
			// as error here. A null Request_Result throws into the catch.
			if (result.getRequest_Result().equals("success")) {
				responseBean.setStatusOK();
			} else {
				responseBean.setStatusError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseBean.setStatusError();
		}
		return responseBean;
	}

	public static DeleteMessageResult deleteDeviceMessage(DeleteMessageRequest deleteMessageRequest, LambdaInvokerFactory factory) {
		// Returns the raw result, or null after any failure; no ResponseBean is involved.
		DeleteMessageResult result = null;
		try {
			result = factory.build(LambdaFunctionInterface.class)
					.User_Del_Device_Message(deleteMessageRequest);
			Logger.d("删除结果：", result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 向话题发送消息
	 *
	 * @param CUSTOMER_NUM
	 * @param type
	 */
	public static void publishNotifyInfo(String CUSTOMER_NUM, String type) {

		try {
			// Same topic as notifySendMap, but the payload holds only Notify_Info set to the given
			// type.
			String name = "grit_tech/device_change/notify_app_2_device/" + CUSTOMER_NUM;
			Map<String, String> map = new HashMap<String, String>();
			map.put("Notify_Info", type);
			Gson gson = new Gson();
			String data = gson.toJson(map);
			Logger.d("向话题发送消息", data + "----TOPIC------" + name);

			IotClientManager.getInstance().getMqttManager().publishString(data, name, AWSIotMqttQos.QOS0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private static void logRequestResult(String tag, Object req, Object result) {
		try {
			// Both objects are serialised by the shared Gson and logged under the tag plus a fixed
			// suffix. Any serialisation failure is logged and swallowed, so logging can never
			// break the request that called it.
			String resultTag = tag + "请求结果：";
			String reqTag = tag + "请求内容：";
			String jsonReq = GsonHolder.getGson().toJson(req);
			String jsonResult = GsonHolder.getGson().toJson(result);
			Logger.d(reqTag, jsonReq);
			Logger.d(resultTag, jsonResult);
		} catch (Exception e) {
			Logger.d("请求体或结果不符合json", "");
			e.printStackTrace();
		}

	}

	/**
	 * Universal Image Loader display options with memory and disk caching, built once when the
	 * class initialises; the field is static and package-private.
	 */
	static com.nostra13.universalimageloader.core.DisplayImageOptions DISPLAY_OPTIONS = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();


	/**
	 * 40 dp is converted to pixels by CommonUtils.dpToPxRounded and capped at 192, so a conversion
	 * of 120 stays 120 and 240 becomes 192. The value is computed during class initialisation, so
	 * the first use of any static member here calls TApplication.getInstance().
	 */
	static int AVATAR_SIZE = Math.min(CommonUtils.dpToPxRounded(TApplication.getInstance(), 40.0F), 192);

}
