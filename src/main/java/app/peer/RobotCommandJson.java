/*
 * Stateless static builders that each turn one robot command, plus its arguments, into a JSON
 * string. Each call starts a fresh JSONObject and sets "cmd" to a RobotCommand ordinal (CTRL or
 * QUERY). It sets "sub_cmd" to an ordinal from RobotSubCommand or RobotQueryCommand, then adds an
 * optional "dev_name" and payload fields. Some builders also mark the message with offline_type
 * through addOfflineType. Every put on a JSONObject goes through putField, so callers see only
 * unchecked exceptions. Because nothing is shared between calls, the builders can be called in any
 * order.
 */
package app.peer;

import java.util.List;

import app.command.RobotCommand;
import app.command.RobotQueryCommand;
import app.command.RobotSubCommand;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotCommandJson {


	/**
	 * Lets builders skip try/catch. Any JSONException from put is rethrown as a RuntimeException,
	 * so a builder either returns complete JSON or throws.
	 */
	private static void putField(JSONObject json, String filed,Object value)
	{
		try {
			json.put(filed, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The four move directions each map to their own sub_cmd. A null subCommand throws
	 * NullPointerException at the switch.
	 */
	public static String moveCommand(RobotSubCommand subCommand)
	{
		JSONObject json = new JSONObject();
		// Values on the wire are enum ordinals. If CONTROLLER_2_ROBOT_CTRL is the second constant,
		// it sends 1, and inserting or reordering constants in any of the three enums changes what
		// the builders send.
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json,"dev_name","CleanRobot");
		
		switch (subCommand) {
		case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT.ordinal());
			break;
		case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK.ordinal());
			break;
		case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT.ordinal());
					
			break;
		case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT.ordinal());
			break;
		// Any other constant, including camera or speed values, falls here and is sent as
		// MOVE_STOP.
		default:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP.ordinal());
			break;
		}
		
		return json.toString();
	
	}
	/**
	 * Only CAMERA_LOW and CAMERA_HIGH set sub_cmd.
	 */
	public static String cameraCommand(RobotSubCommand subCommand)
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json,"dev_name","CleanRobot");
		
		switch (subCommand) {
		case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_LOW:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_LOW.ordinal());
			break;
		case CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_HIGH:
			putField(json,"sub_cmd",RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_HIGH.ordinal());
			break;
		// For any other value, nothing is added, so the JSON carries only cmd and dev_name, with
		// no sub_cmd key.
		default:

			break;
		}
		return json.toString();
	
	}
	
	public static String enableAllNotify(){
		// Sets no dev_name, unlike the CleanRobot controls, and is marked offline_type.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_ALL_NOTIFY_ON.ordinal());
		addOfflineType(json);
		return json.toString();
	}
	
	
	public static String queryMap(){
		// A query, so sub_cmd is the ordinal of a RobotQueryCommand constant rather than a
		// RobotSubCommand one.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_MAP.ordinal());
		putField(json, "dev_name", "DoorMagnic");
		return json.toString();
	}
	
	
	/**
	 * 智能预约
	 */
	public static String makeAppointmentTime(int D,int T1,int T0,int TIME3,int TIME2,int TIME1,int TIME0)
	{
		// The seven arguments are written unchanged under the robot_appointment_* keys. There is
		// no range or consistency check, so any int, including a negative one, is sent as given.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MAKE_APPOINTMENT.ordinal());
		putField(json, "robot_appointment_D", D);
		putField(json, "robot_appointment_T1", T1);
		putField(json, "robot_appointment_T0", T0);
		putField(json, "robot_appointment_TIME3", TIME3);
		putField(json, "robot_appointment_TIME2", TIME2);
		putField(json, "robot_appointment_TIME1", TIME1);
		putField(json, "robot_appointment_TIME0",TIME0);
		putField(json, "dev_name", "CleanRobot");
		return json.toString();
	}
	
	/**
	 * 查询机器人版本
	 */
	public static String queryRobotVersion(){
		// Only cmd and sub_cmd are set; there is no dev_name and no offline flag.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_ROBOT_VERSION.ordinal());
		
		return json.toString();
	}
	

	public static String authorizeUpdate(int value){
		// value is forwarded as authorize_response without any check.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_ROBOT_UPDATE.ordinal());
		putField(json, "authorize_response", value);
		return json.toString();
	}
	
	public static String deleteDoorAlarm(long deviceIds)
	{
		// deviceIds holds a single long and is stored as robot_ctrled_dev_id, not as an array.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_DEL_DOOR_ALARM.ordinal());
		putField(json, "robot_ctrled_dev_id", deviceIds);
		putField(json,"dev_name","DoorMagnic");
		addOfflineType(json);
		return json.toString();
	}
	
	public static String addDoorAlarm(String json) throws Exception{
		// Starts from caller-supplied JSON text rather than an empty object. Malformed text makes
		// this constructor throw JSONException, which escapes through the declared throws
		// Exception. Other keys in the input pass through unchanged.
		JSONObject josnObject = new JSONObject(json);
		// cmd, sub_cmd and dev_name overwrite any keys of the same name in the input. For example,
		// {"t":1,"name":"x"} leaves as name plus cmd, sub_cmd, dev_name and offline_type.
		putField(josnObject, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(josnObject, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_ADD_DOOR_ALARM.ordinal());
		// The input's "t" key is dropped; removing a key that is absent changes nothing.
		josnObject.remove("t");
		putField(josnObject,"dev_name","DoorMagnic");
		addOfflineType(josnObject);
		return josnObject.toString();
	}
	
	public static String setDoorMagnicRights(List<String> friendJid,long deviceId,int right)
	{
		// friendJid is copied, in list order, into the friend_jid array. An empty list gives [],
		// and a null list throws NullPointerException at size().
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_SET_DOORMAGNIC_RIGHTS.ordinal());
		putField(json, "dev_name", "DoorMagnic");
		putField(json, "robot_ctrled_dev_id", deviceId);
		putField(json, "friend_right", right);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < friendJid.size(); i++) {
			try {
				// i counts up from 0, so each entry lands at the next position. A JSONException
				// for one entry is only printed, and the loop and method still complete.
				jsonArray.put(i, friendJid.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		putField(json, "friend_jid",jsonArray);
		addOfflineType(json);
		return json.toString();
		
	}
	
	public static String resetDoorMagnicRights(List<String> friendJid,long deviceId,int right)
	{
		// Builds the same shape as setDoorMagnicRights; only the sub_cmd ordinal differs.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_RESET_DOORMAGNIC_RIGHTS.ordinal());
		putField(json, "dev_name", "DoorMagnic");
		putField(json, "robot_ctrled_dev_id", deviceId);
		putField(json, "friend_right", right);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < friendJid.size(); i++) {
			try {
				jsonArray.put(i, friendJid.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		putField(json, "friend_jid",jsonArray);
		addOfflineType(json);
		return json.toString();
		
	}
	public static String buildCommand(RobotSubCommand subCommand)
	{
		// Generic CTRL builder for any sub-command addressed to CleanRobot. For the same argument,
		// it returns exactly what buildCtrl returns. A null subCommand throws NullPointerException
		// at ordinal().
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", subCommand.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	
	public static String doorAlarmOn(Long ids)
	{
		// doorAlarmOn and doorAlarmOff differ only in sub_cmd. Both address one DoorMagnic device
		// by robot_ctrled_dev_id and are marked offline_type.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_DOOR_ALARM_ON.ordinal());
		putField(json,"dev_name","DoorMagnic");
		putField(json, "robot_ctrled_dev_id", ids);
		addOfflineType(json);
		return json.toString();
	}
	
	public static String doorAlarmOff(Long ids)
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_DOOR_ALARM_OFF.ordinal());
		putField(json,"dev_name","DoorMagnic");
		putField(json, "robot_ctrled_dev_id", ids);
		addOfflineType(json);
		return json.toString();
	}
	
	public static String allNotifyOff()
	{
		// Same shape as enableAllNotify, with its own sub_cmd and no dev_name.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_ALL_NOTIFY_OFF.ordinal());
		addOfflineType(json);
		return json.toString();
	}
	public static String power()
	{
		// power, backCharge, lowSpeed, highSpeed and cleanError each return what buildCommand
		// would return for their fixed sub-command.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_POWER.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	/**
	 * robot 去充电
	 */
	public static String backCharge()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_BACK_CHARGE.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	public static String lowSpeed()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_LOW_SPEED.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	public static String highSpeed()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_HIGH_SPEED.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	public static String cleanError()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CLEAN_ERROR.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	/**
	 * 红外开启
	 */
	public static String infraredOn()
	{
		// infraredOn and infraredOff set no dev_name, unlike the other CleanRobot controls.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_INFRARED_ON.ordinal());
		return json.toString();
	}
	/**
	 * 红外关闭
	 */
	public static String infraredOff()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_INFRARED_OFF.ordinal());
		return json.toString();
	}
	
	/**
	 * 智能预约
	 */
	public static String makeAppointment()
	{
		// Same sub_cmd as makeAppointmentTime, but with no appointment fields and no dev_name.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MAKE_APPOINTMENT.ordinal());
		return json.toString();
	}
	
	public static String addContacts(List<String> friendJid)
	{
		// The list goes under robot_contacts rather than friend_jid, with no dev_name or offline
		// flag. Empty and null lists behave as in setDoorMagnicRights.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_ADD_CONTACTS.ordinal());
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < friendJid.size(); i++) {
			try {
				jsonArray.put(i, friendJid.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		putField(json, "robot_contacts",jsonArray);
		return json.toString();
	}

	public static String deleteContacts(List<String> friendJid)
	{
		// Same shape as addContacts; only the sub_cmd ordinal differs.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_DEL_CONTACTS.ordinal());
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < friendJid.size(); i++) {
			try {
				jsonArray.put(i, friendJid.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		putField(json, "robot_contacts",jsonArray);
		return json.toString();
	}
	
	public static String queryContacts()
	{
		// queryContacts, queryBespokeCleaningTime and queryDevices carry only cmd and sub_cmd.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_CONTACTS.ordinal());
		return json.toString();
	}
	
	
	public static String queryBespokeCleaningTime()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_BESPOKE_CLEANING_TIME.ordinal());
		return json.toString();
	}
	
	public static String queryStatus(boolean isOffline)
	{
		// The only builder with a conditional offline flag. With isOffline false, the offline_type
		// key is absent, not false.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_STATUS.ordinal());
		if (isOffline) {
			addOfflineType(json);
		}
		return json.toString();
	}
	

	public static String setFriendRight(String jid, int right){
		// Here friend_jid is a single string, while the DoorMagnic rights builders send it as an
		// array, so the key's JSON type depends on which builder produced the message.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_SET_FRIEND_RIGHT.ordinal());
		putField(json, "friend_jid", jid);
		putField(json,"friend_right",right);
		return json.toString();
	}
	
	public static String setDeviceNickName(String nickName,Long devId){
		// nickName is sent as given, with no length or content check, together with the target
		// device id.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_SET_DEVICE_NICK_NAME.ordinal());
		putField(json,"dev_name","DoorMagnic");
		putField(json, "robot_ctrled_dev_nick_name", nickName);
		putField(json, "robot_ctrled_dev_id", devId);
		addOfflineType(json);
		return json.toString();
	}
	
	public static String queryDevices()
	{
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DEVICES.ordinal());
		return json.toString();
	}
	/**
	 * 查询设备和联系人
	 */
	public static String queryDevicesAndContacts()
	{
		// Unlike queryDevices, this query is marked offline_type.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DEVICES_AND_CONTACTS.ordinal());
		addOfflineType(json);

		return json.toString();
	}
	public static String queryDoorMagnicFriends(Long ids)
	{
		// A query aimed at one DoorMagnic device, identified by robot_ctrled_dev_id.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_QUERY.ordinal());
		putField(json, "sub_cmd", RobotQueryCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DOORMAGNIC_FRIENDS.ordinal());
		putField(json,"dev_name","DoorMagnic");
		putField(json, "robot_ctrled_dev_id", ids);
		addOfflineType(json);

		return json.toString();
	}
	
	public static String buildCtrl(RobotSubCommand subCommand)
	{
		// Produces the same output as buildCommand for any given sub-command.
		JSONObject json = new JSONObject();
		putField(json, "cmd", RobotCommand.CONTROLLER_2_ROBOT_CTRL.ordinal());
		putField(json, "sub_cmd", subCommand.ordinal());
		putField(json,"dev_name","CleanRobot");
		return json.toString();
	}
	
	/**
	 * The only place offline_type is written, always as true. put replaces an existing value, so a
	 * second call still leaves a single true key.
	 */
	private static void addOfflineType(JSONObject json)
	{
		putField(json, "offline_type", true);
	}
}
