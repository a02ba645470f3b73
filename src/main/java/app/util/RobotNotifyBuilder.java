/*
 * Turns JSON payloads from a robot (status, alarms, upgrades, admin changes, maps) into app model
 * objects and localized notification text. The build* methods fill a caller-supplied
 * DisplayNotifyMsg with the bare jid, a display name, a numeric message type, text and a formatted
 * time. They return a NotifyClass ordinal that tells the caller the notification's category. Error
 * codes become text in two ways: getErrorMessage matches RobotCtrlMode codes, and inline chains
 * match ErrorKind ordinals. buildNotifyText reuses the builders on a throwaway DisplayNotifyMsg
 * when only the text is needed. All text comes from the TApplication instance's resources, so that
 * instance must exist before any call; every method is static and no state is kept between calls.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ContactAndDeviceForRobot;
import com.selrelor.redmond.model.DisplayNotifyMsg;
import com.selrelor.redmond.model.MapBean;
import com.selrelor.redmond.model.NotifyMessage;
import com.selrelor.redmond.model.RobotStatus;

import java.util.ArrayList;

import app.constants.DoorMagnicStatus;
import app.constants.ErrorKind;
import app.robot.core.enums.CleanStatus;
import app.robot.core.control.RobotCtrlMode;
import app.constants.UpdateStatus;
import app.constants.NotifyClass;
import app.constants.NotifyMsgType;

import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and declares no fields, so results depend only on the arguments and
 * the app's string resources.
 */
public class RobotNotifyBuilder {
	/**
	 * Copies seven robot-status fields into the given RobotStatus. optInt and optBoolean return 0
	 * and false for missing keys, so an absent field overwrites the earlier value instead of
	 * keeping it.
	 */
	public static void applyRobotStatus(RobotStatus status, JSONObject robotStatus) {
		status.setRobotChatStatus(robotStatus.optInt("robot_chatting_status"));
		status.setRobotStatus(robotStatus
				.optInt("robot_clean_status"));
		status.setRobotError(robotStatus.optInt("robot_error"));
		status.setRobotPower(robotStatus.optInt("robot_power"));
		status.setRobotSpeedStatus(robotStatus.optInt("robot_speed_status"));
		status.setRobotDLStatus(robotStatus.optBoolean("robot_ctrled_all_door_maginc_status"));
		status.setUserRight(robotStatus.optInt("rights"));
	}
	
	/**
	 * A payload without the urgency key sets the status to 0 rather than leaving it unchanged.
	 */
	public static void applyEmergencyStatus(RobotStatus status, JSONObject mJem) {
		status.setjM_Status(mJem.optInt("robot_com_key_robot_urgence"));
	}

	/**
	 * Fills the common header fields, then picks one of two upgrade categories. When
	 * "target_version" is present the payload is an upgrade request, and that check runs first. So
	 * a payload that also carries "update_status" is still treated as a request, and its status is
	 * ignored.
	 */
	public static int buildUpgradeNotify(String jidWithResource, DisplayNotifyMsg notify, JSONObject cmd) {
		notify.setmJid(StringUtils.parseBareAddress(jidWithResource));
		notify.setmName(RobotUtils.getDisplayName(jidWithResource));
		// The robot sends seconds and the formatter takes milliseconds, so the value is multiplied
		// by 1000 (for example, 5 becomes 5000 ms). The fallback divides the current time by 1000
		// first so it is in the same seconds unit; this drops the sub-second part.
		notify.setmTime(DateUtils.formatDateTime(cmd.optLong("robot_post_alarm_time", System.currentTimeMillis() / 1000) * 1000));
		if (buildUpgradeRequest(notify, cmd))
			return NotifyClass.NOTIFY_CLASS_UPGRADE_REQUEST.ordinal();
		// The content type becomes the raw "update_status" value, or 0 when that key is missing or
		// not an integer.
		notify.setContentType(parseUpdateStatus(notify, cmd));
		return NotifyClass.NOTIFY_CLASS_UPGRADE_STATUS.ordinal();
	}

	/**
	 * Appends entries to the caller's list and never clears it, so calling twice on the same list
	 * duplicates entries. Contacts get type 1 and door sensors get type 0. If either array key is
	 * missing, the exception is printed, the empty array created just above is used, and that loop
	 * does nothing.
	 */
	public static void parseContactsAndDevices(
			ArrayList<ContactAndDeviceForRobot> conts_devs, JSONObject robotStatus) {
		JSONArray contacts = new JSONArray();
		try {
			contacts = robotStatus.getJSONArray("robot_contacts");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < contacts.length(); i++) {
			try {
				// Each element is read as a string and parsed again. getString returns a nested
				// object's text form, so both a nested object and a JSON-encoded string element
				// are accepted.
				JSONObject contact = new JSONObject(contacts.getString(i));
				ContactAndDeviceForRobot cont = new ContactAndDeviceForRobot();
				cont.setmType(1);
				cont.setmUserJid(contact.getString("friend_jid"));
				cont.setmRight(contact.getInt("friend_right"));
				// The add comes after every required getter, so an element missing any required
				// key is skipped whole and earlier or later elements are unaffected.
				conts_devs.add(cont);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray doorMagincs = new JSONArray();
		try {
			doorMagincs = robotStatus.getJSONArray("doormagnics");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int j = 0; j < doorMagincs.length(); j++) {
			try {
				JSONObject doormagnic = new JSONObject(doorMagincs.getString(j));
				ContactAndDeviceForRobot dev = new ContactAndDeviceForRobot();
				dev.setmType(0);
				dev.setDeviceId(doormagnic.getLong("robot_ctrled_dev_id"));
				dev.setmDevName(doormagnic.getString("dev_name"));
				dev.setmRobotCtrlDevStatus(doormagnic.getInt("robot_ctrled_dev_status"));
				dev.setmRobotCtrledDevNickName(doormagnic.getString("robot_ctrled_dev_nick_name"));
				dev.setmRobotPostAlarmStatus(doormagnic.getInt("robot_post_alarm_status"));
				// optInt is used here, so a sensor without this key is still added, with 0,
				// instead of being dropped like the keys above.
				dev.setAuthed(doormagnic.optInt("robot_ctrled_dev_authed"));
				conts_devs.add(dev);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets message type 7 and the success or failure text, then returns the raw "update_status"
	 * value. If that key is missing, a generic text is used and 0 is returned. A missing
	 * "update_version" is formatted into the text as an empty string.
	 */
	private static int parseUpdateStatus(DisplayNotifyMsg notify, JSONObject status) {
		notify.setmMsgType(7);
		try {
			String ver = status.optString("update_version", "");
			int result = status.getInt("update_status");
			// Only the exact success ordinal counts as success; any other number, including values
			// outside the enum, gets the failure text.
			if(UpdateStatus.UPDATE_STATUS_SUCCESS.ordinal() == result)
				notify.setmMsg(TApplication.getInstance().getString(R.string.already_update_to_version, ver));
			else
				notify.setmMsg(TApplication.getInstance().getString(R.string.verison_update_error, ver));
			return result;
		} catch (JSONException e) {
			notify.setmMsg(TApplication.getInstance().getResources().getString(R.string.robot_error0));
		}
		return 0;
	}

	/**
	 * Starts from the ERROR category and the unknown-error text, and keeps both when "robot_error"
	 * is missing. The message type is always 2 here, even when the code maps to the LOW_POWER
	 * category.
	 */
	public static int buildErrorNotify(String jidWithResource, DisplayNotifyMsg notify, JSONObject cmd) {
		int ordinal = NotifyClass.NOTIFY_CLASS_ERROR.ordinal();
		notify.setmJid(StringUtils.parseBareAddress(jidWithResource));
		notify.setmName(RobotUtils.getDisplayName(jidWithResource));
		notify.setmMsgType(2);
		String fault = TApplication.getInstance().getResources().getString(R.string.error_unknown);
		try {
			int erroCode = cmd.getInt("robot_error");
			// The default is passed in, so an unmatched code keeps the unknown-error text.
			fault = getErrorMessage(erroCode, fault);
			// toNotifyClass turns only the low-power code into LOW_POWER; every other code,
			// matched or not, stays ERROR.
			ordinal = toNotifyClass(erroCode).ordinal();
		} catch (JSONException e) {
		}
		notify.setmTime(DateUtils.formatDateTime(cmd.optLong("robot_post_alarm_time", System.currentTimeMillis() / 1000) * 1000));
		notify.setmMsg(fault);
		return ordinal;

	}

	/**
	 * Compares the code with RobotCtrlMode constants in a fixed order, and the first match wins.
	 * If two constants share a code, later branches for that code are never reached. Some codes
	 * share text: 60022 gives the same string as the floating error, 60031 the same as
	 * robot_error2, and LOWPOWER the same as robot_error3.
	 */
	public static String getErrorMessage(int errorCode, String fault) {
		if (RobotCtrlMode.ROBOT_ERROR_LEFT_WHEEL.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60002);
		else if (RobotCtrlMode.ROBOT_ERROR_RIGHT_WHEEL.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60003);
		else if (RobotCtrlMode.ROBOT_ERROR_STUCK.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_stuck);
		else if (RobotCtrlMode.ROBOT_ERROR_BE_TRAPPED.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_be_trapped);
		else if (RobotCtrlMode.ROBOT_ERROR_COVER_STUCK.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.laser_head_cover_stuck);
		else if (RobotCtrlMode.ROBOT_ERROR_LASER_HEAD.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.abnormal_laser_head);
		else if (RobotCtrlMode.ROBOT_ERROR_WALL_BLOCKED.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.wall_sensor_blocked);
		else if (RobotCtrlMode.ROBOT_ERROR_VIR_WALL_FORB.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.virtual_wall_setting_error);
		else if (RobotCtrlMode.ROBOT_ERROR_LEFT_BRUSH.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60004);
		else if (RobotCtrlMode.ROBOT_ERROR_RIGHT_BRUSH.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60005);
		else if (RobotCtrlMode.ROBOT_ERROR_FLOATING.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60006);
		else if (RobotCtrlMode.ROBOT_ERROR_COLLISION.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60007);
		else if (RobotCtrlMode.ROBOT_ERROR_GROUND.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60008);
		else if (RobotCtrlMode.ROBOT_ERROR_FAN.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60009);
		else if (RobotCtrlMode.ROBOT_ERROR_CHARGE.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60010);
		else if (RobotCtrlMode.ROBOT_ERROR_DUSTBOX.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60011);
		else if (RobotCtrlMode.ROBOT_ERROR_LOWPOWER.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error3);
		else if (RobotCtrlMode.ROBOT_ERROR_GUN_SHUA.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60013);
		else if (RobotCtrlMode.ROBOT_ERROR_DUSTBOX2.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60014);
		else if (RobotCtrlMode.ROBOT_ERROR_CHARGE_FOUND.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60015);
		else if (RobotCtrlMode.ROBOT_ERROR_CHARGE_ERROR.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60016);
		else if (RobotCtrlMode.ROBOT_ERROR_60017.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60017);
		else if (RobotCtrlMode.ROBOT_ERROR_60018.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60018);
		else if (RobotCtrlMode.ROBOT_ERROR_60019.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60019);
		else if (RobotCtrlMode.ROBOT_ERROR_60020.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60020);
		else if (RobotCtrlMode.ROBOT_ERROR_60021.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60021);
		else if (RobotCtrlMode.ROBOT_ERROR_60022.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60006);
		else if (RobotCtrlMode.ROBOT_ERROR_60023.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60023);
		else if (RobotCtrlMode.ROBOT_ERROR_60024.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60024);
		else if (RobotCtrlMode.ROBOT_ERROR_60025.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60025);
		else if (RobotCtrlMode.ROBOT_ERROR_60026.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60026);
		else if (RobotCtrlMode.ROBOT_ERROR_60027.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60027);
		else if (RobotCtrlMode.ROBOT_ERROR_60028.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60028);
		else if (RobotCtrlMode.ROBOT_ERROR_60029.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60029);
		else if (RobotCtrlMode.ROBOT_ERROR_60030.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60030);
		else if (RobotCtrlMode.ROBOT_ERROR_60031.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error2);
		else if (RobotCtrlMode.ROBOT_ERROR_60032.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60032);
		else if (RobotCtrlMode.ROBOT_ERROR_60033.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60033);
		else if (RobotCtrlMode.ROBOT_ERROR_CAMERA_CONTACT_FAIL.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.error_txt_camera_contact_fail);
		else if (RobotCtrlMode.ROBOT_ERROR_LIDAR_CONNECT_FAIL.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.error_txt_lida_contact_fail);
		else if (RobotCtrlMode.ROBOT_ERROR_TANK.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.error_txt_abnormal_tank);
		else if (RobotCtrlMode.ROBOT_ERROR_SPEAKER.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.error_txt_abnormal_speaker);
		else if (RobotCtrlMode.ROBOT_CHARGING_ERROR.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.abnormal_charging);
		else if (RobotCtrlMode.ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.please_charge);
		else if (RobotCtrlMode.ROBOT_ERROR_NO_WATER_BOX.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60035);
		else if (RobotCtrlMode.ROBOT_ERROR_NO_WATER_MOP.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60036);
		else if (RobotCtrlMode.ROBOT_ERROR_WATER_BOX_EMPTY.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error60037);
		else if (RobotCtrlMode.ROBOT_ERROR_SIDE_BRUSH.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.robot_error_60038);
		// Returns the caller's default unchanged when no branch matched, so each caller chooses
		// its own fallback text.
		return fault;
	}

	/**
	 * Unlike the other builders, the name here is the jid's local part from parseName. Besides the
	 * return value, the result is also passed out through the caller's Bundle under "intent_str"
	 * and "intent_type".
	 */
	public static int buildDoorMagnicNotify(DisplayNotifyMsg mDisplayNotify, String mJid, JSONObject command, Bundle bundle) {
		mDisplayNotify.setmJid(StringUtils.parseBareAddress(mJid));
		mDisplayNotify.setmName(StringUtils.parseName(mJid));
		mDisplayNotify.setmMsgType(1);
		// The current time stays in place whenever any read below fails, including the alarm time
		// itself.
		String mDIt = DateUtils.nowDateTime();// 报警时间s
		int mDISt = 0;
		String mDINn = null;
		try {
			// Reads run in order inside one try. A missing nickname aborts before the bundle is
			// filled, so the bundle stays empty and the status read just before is kept. A missing
			// alarm time aborts after the bundle is already filled.
			mDISt = command.getInt("robot_ctrled_dev_status");
			// The nickname is Unicode-unescaped here. buildNotifyText passes it on raw.
			mDINn = CommonUtils.unescapeUnicode(command.getString("robot_ctrled_dev_nick_name"));
			bundle.putString("intent_str", mDINn);
			bundle.putInt("intent_type", mDISt);
			mDIt = DateUtils.formatDateTime(command.getLong("robot_post_alarm_time") * 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When the status key is missing, 0 goes through the same status chain with a null
		// nickname.
		String mDIMc = getDoorMagnicText(mJid, mDINn, mDISt);
		mDisplayNotify.setmMsg(mDIMc);
		mDisplayNotify.setmTime(mDIt);
		return NotifyClass.NOTIFY_CLASS_DOORMAGNIC.ordinal();

	}
	
	/**
	 * Returns UNKNOW unless the clean status is the error state or one of the two low-power
	 * states. For any other status the message type is not touched, so it keeps whatever the
	 * caller's object held. This path matches ErrorKind ordinals, not RobotCtrlMode codes.
	 */
	public static int buildRobotStatusNotify(DisplayNotifyMsg mDisplayNotify, JSONObject command, String mJid) {
		int ordinal = NotifyClass.NOTIFY_CLASS_UNKNOW.ordinal();
		mDisplayNotify.setmJid(StringUtils.parseBareAddress(mJid));
		mDisplayNotify.setmName(StringUtils.parseName(mJid));
		String mFI = TApplication.getInstance().getResources().getString(R.string.error_unknown);
		String mItm = DateUtils.nowDateTime();
		try {
			if (command.getInt(
					"robot_clean_status") == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal()) {
				mDisplayNotify
						.setmMsgType(2);
				// A missing "robot_error" throws here, after the message type is already 2. The
				// ordinal then stays UNKNOW, the text stays unknown-error and the time stays now.
				int erroCode = command.getInt("robot_error");
				if (erroCode == ErrorKind.PROSECUTORS_FAULT.ordinal()) {// 起诉人故障
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error1);
				} else if (erroCode == ErrorKind.THE_SWEEP_FAULT.ordinal()) {// 清扫故障
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error2);
				} else if (erroCode == ErrorKind.LOW_BATTERY.ordinal()) {// 电量低
					// Low battery switches the message type to 5, but the category below is still
					// ERROR, not LOW_POWER.
					mDisplayNotify.setmMsgType(5);
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error3);
				} else if (erroCode == ErrorKind.LEFT_AND_RIGHT_WHEEL_FAILURE
						.ordinal()) {// 左右轮故障
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error4);
				} else if (erroCode == ErrorKind.DUST_BOX_FAULT.ordinal()) {// 垃圾盒故障
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error5);
				} else if (erroCode == ErrorKind.ROBOT_ERROR_FLOATING.ordinal()) {// 悬空
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error60006);
				} else if (erroCode == ErrorKind.ROBOT_ERROR_FAN.ordinal()) {// 风扇电机
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error60009);
				} else if (erroCode == ErrorKind.ROBOT_ERROR_BRUSH.ordinal()) {// 主刷异常
					mFI = TApplication.getInstance().getResources().getString(R.string.robot_error8);
				} else if (erroCode == ErrorKind.ROBOT_ERROR_COLLISION.ordinal()) {// 碰撞异常
					mFI = TApplication.getInstance().getResources().getString(R.string.reason_9_1_1);
				}
				// Set even when no error branch matched, so an unrecognized code gives an ERROR
				// notification with the unknown-error text.
				ordinal = NotifyClass.NOTIFY_CLASS_ERROR.ordinal();
			} else if(command.getInt("robot_clean_status") == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_LOWPOWER.ordinal() || 
					command.getInt("robot_clean_status") == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_WILL_SHUTDOWN.ordinal()){
				mDisplayNotify
				.setmMsgType(5);
				mFI = TApplication.getInstance().getResources().getString(R.string.robot_working_low_power);
				ordinal = NotifyClass.NOTIFY_CLASS_LOW_POWER.ordinal();
			}
			// Only reached if every read above succeeded; otherwise the time stays the local
			// current time.
			mItm = DateUtils.formatDateTime(command.getLong("robot_post_alarm_time") * 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mDisplayNotify.setmMsg(mFI);
		mDisplayNotify.setmTime(mItm);
		return ordinal;
	}

	/**
	 * Returns true only when "target_version" exists. It then sets type 4 and the "will update"
	 * text formatted with that version. On false the object is left untouched.
	 */
	private static boolean buildUpgradeRequest(DisplayNotifyMsg mDisplayNotify, JSONObject command) {
		try {
			String ver = command.getString("target_version");
			mDisplayNotify.setmMsgType(4);
			mDisplayNotify.setmMsg(String.format(TApplication.getInstance().getResources().getString(R.string.will_update_to_version), ver));
		} catch (JSONException e) {
			return false;
		}
		return true;
	}
	

	/**
	 * Always returns the ADMIN category. If "admin_jid" is missing, the text stays the generic
	 * robot_error0 string. If present, it is reduced by getBareName before formatting, and the
	 * time falls back to now like the upgrade builder.
	 */
	public static int buildAdminChangeNotify(String mJid, DisplayNotifyMsg mDisplayNotify,
			JSONObject command) {
		mDisplayNotify.setmJid(StringUtils.parseBareAddress(mJid));
		mDisplayNotify.setmName(RobotUtils.getDisplayName(mJid));
		mDisplayNotify.setmMsgType(3);
		String fault = TApplication.getInstance().getResources().getString(R.string.robot_error0);
		try {
			String admin = command.getString("admin_jid");
			admin = RobotUtils.getBareName(admin);
			fault = String.format(TApplication.getInstance().getResources().getString(R.string.admin_changed_to) , admin);
		} catch (JSONException e) {
		}
		mDisplayNotify.setmTime(DateUtils.formatDateTime(command.optLong("robot_post_alarm_time", System.currentTimeMillis() / 1000) * 1000));
		mDisplayNotify.setmMsg(fault);
		return NotifyClass.NOTIFY_CLASS_ADMIN.ordinal();
	}

	/**
	 * Both matched codes give the same collision text; any other code returns the given fault
	 * unchanged.
	 */
	public static String getCollisionMessage(int errorCode, String fault) {
		if (RobotCtrlMode.ROBOT_ERROR_COLLISION.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.reason_60007_2_1);
		else if (RobotCtrlMode.ROBOT_ERROR_GROUND.code == errorCode)
			fault = TApplication.getInstance().getResources().getString(R.string.reason_60007_2_1);
		return fault;
	}

	/**
	 * Only the low-power code maps to the low-power type; every other code, known or not, is
	 * treated as a malfunction.
	 */
	private static NotifyMsgType toMsgType(int errorCode) {
		return RobotCtrlMode.ROBOT_ERROR_LOWPOWER.code == errorCode ? NotifyMsgType.NOTIFY_MSG_TYPE_LOW_POWER : NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY;
	}

	/**
	 * Returns only the display text, and as a side effect sets content and text types on
	 * notifyObject for malfunction and upgrade-status types. A missed call returns before
	 * "command" is parsed, so it needs no command. For other types, a missing command gives an
	 * empty string, and the JSONObject constructor then throws a JSONException to the caller.
	 * Subscription and unlisted types return "".
	 */
	public static String buildNotifyText(String from, int msgType, JSONObject arg,
			NotifyMessage notifyObject) throws JSONException {
		if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_MISSED_CALL.ordinal())
			return TApplication.getInstance().getResources().getString(R.string.connect_request);
		JSONObject robotStatus = new JSONObject(arg.optString("command"));
		String result = "";
		if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_DOORMAGNIC_NOTIFY.ordinal()) {
			// Defaults are 0 for the status and "" for the nickname. The nickname is not unescaped
			// here, unlike in buildDoorMagnicNotify.
			final int deviceStatus = robotStatus.optInt("robot_ctrled_dev_status", 0);
			String nickName = robotStatus.optString("robot_ctrled_dev_nick_name", "");
			result = getDoorMagnicText(from, nickName, deviceStatus);
		} else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_UPDATE_AUTHORIZE.ordinal()) {
			DisplayNotifyMsg notify = new DisplayNotifyMsg();
			// The boolean is ignored, so without "target_version" the result is whatever a fresh
			// DisplayNotifyMsg returns as its message.
			buildUpgradeRequest(notify, robotStatus);
			result = notify.getmMsg();
		} else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY.ordinal()) {
			String fault = TApplication.getInstance().getResources().getString(R.string.error_unknown);
			// ErrorKind ordinals are checked first, and only unmatched codes fall through to the
			// RobotCtrlMode table. A code that fits both tables therefore gets the ErrorKind text.
			// The text type is set only for LOW_BATTERY and for the fall-through; other matched
			// ErrorKind codes leave it unchanged.
			int errorCode = robotStatus.optInt("robot_error");
			// The raw code, or 0 when the key is missing, is stored as the content type before any
			// matching.
			notifyObject.setContentType(errorCode);
			if (errorCode == ErrorKind.PROSECUTORS_FAULT.ordinal()) {// 起诉人故障
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error1);
			} else if (errorCode == ErrorKind.THE_SWEEP_FAULT.ordinal()) {// 清扫故障
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error2);
			} else if (errorCode == ErrorKind.LOW_BATTERY.ordinal()) {// 电量低
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error3);
				notifyObject.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_LOW_POWER.ordinal());
			} else if (errorCode == ErrorKind.LEFT_AND_RIGHT_WHEEL_FAILURE.ordinal()) {// 左右轮故障
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error4);
			} else if (errorCode == ErrorKind.DUST_BOX_FAULT.ordinal()) {// 垃圾盒故障
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error5);
			} else if (errorCode == ErrorKind.ROBOT_ERROR_FLOATING.ordinal()) {// 悬空
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error60006);
			} else if (errorCode == ErrorKind.ROBOT_ERROR_FAN.ordinal()) {// 风扇电机
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error60009);
			} else if (errorCode == ErrorKind.ROBOT_ERROR_BRUSH.ordinal()) {// 主刷异常
				fault = TApplication.getInstance().getResources().getString(R.string.robot_error8);
			} else if (errorCode == ErrorKind.ROBOT_ERROR_COLLISION.ordinal()) {// 碰撞异常
				fault = TApplication.getInstance().getResources().getString(R.string.reason_9_1_1);
			} else {
				fault = getErrorMessage(errorCode, fault);
				// For example, a code equal to ROBOT_ERROR_LOWPOWER.code that matches no ErrorKind
				// ordinal gets robot_error3 and the low-power text type; any other unmatched code
				// gets the malfunction type.
				notifyObject.setTextType(toMsgType(errorCode).ordinal());
			}
			result = fault;
		} else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_ADMIN_CHANGE.ordinal()) {
			DisplayNotifyMsg notify = new DisplayNotifyMsg();
			// The sender address is used as the jid; only the formatted text is kept and the
			// header fields are discarded.
			buildAdminChangeNotify(from, notify, robotStatus);
			result = notify.getmMsg();
		} else if(msgType == NotifyMsgType.NOTIFY_MSG_TYPE_SUBSCRIPTION.ordinal()) {
		} else if(msgType == NotifyMsgType.NOTIFY_MSG_TYPE_LOW_POWER.ordinal()) {
			result = TApplication.getInstance().getResources().getString(R.string.robot_working_low_power);
		} else if(msgType == NotifyMsgType.NOTIFY_MSG_CLASS_UPGRADE_STATUS.ordinal()) {
			DisplayNotifyMsg notify = new DisplayNotifyMsg();
			// parseUpdateStatus also returns the update status, or 0 if missing, which becomes the
			// content type.
			notifyObject.setContentType(parseUpdateStatus(notify, robotStatus));
			
			result = notify.getmMsg();
		}
		return result;
	}
	
	/**
	 * Category counterpart of toMsgType: only the low-power code becomes LOW_POWER.
	 */
	private static NotifyClass toNotifyClass(int erroCode) {
		return RobotCtrlMode.ROBOT_ERROR_LOWPOWER.code == erroCode ? NotifyClass.NOTIFY_CLASS_LOW_POWER : NotifyClass.NOTIFY_CLASS_ERROR;
	}

	/**
	 * Same four-status chain as getDoorMagnicText, but each template takes two arguments, the
	 * friend's name then mto, in that order. Any other status gives the generic robot_error0 text.
	 */
	public static String getDoorMagnicNotifyText(String friendName, String mto, int deviceStatus) {
		String mCMt = TApplication.getInstance().getResources().getString(R.string.robot_error0);
		if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_ATTACHED
				.ordinal())
			mCMt = String
			.format(TApplication
					.getInstance().getResources()
					.getString(R.string.notify_attached),
					friendName, mto);
		else if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_DETACHED
				.ordinal())
			mCMt = String
			.format(TApplication
					.getInstance().getResources()
					.getString(R.string.notify_detached),
					friendName, mto);
		else if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_ADDED
				.ordinal())
			mCMt = String
			.format(TApplication
					.getInstance().getResources()
					.getString(R.string.notify_add_alarm),
					friendName, mto);
		else if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_LOWPOWER
				.ordinal())
			mCMt = String
			.format(TApplication
					.getInstance().getResources()
					.getString(R.string.notify_alarm_low_power),
					friendName, mto);
		return mCMt;
	}
	
	/**
	 * Decodes the Base64 "map" field into a Bitmap. BitmapFactory returns null for bytes that are
	 * not an image, and that null is passed into the MapBean. Points are "x,y" strings, so "12,34"
	 * becomes Point(12, 34), and extra parts such as ",5" are ignored. A missing key, a part
	 * without a comma or a non-integer part throws, hence the broad throws clause.
	 */
	public static MapBean parseMapBean(JSONObject cmd) throws Exception {
		byte[] map = Base64.decode(cmd.getString("map"));
		Bitmap bitmap = BitmapFactory.decodeByteArray(map, 0, map.length);
		String charge = cmd.getString("charge_point");
		Point chargePoint = new Point(Integer.parseInt(charge.split(",")[0]), Integer.parseInt(charge.split(",")[1]));
		String robotPoint = cmd.getString("robot_point");
		Point rpoint = new Point(Integer.parseInt(robotPoint.split(",")[0]), Integer.parseInt(robotPoint.split(",")[1]));
		return new MapBean(0, bitmap, rpoint, chargePoint);
	}
	
	/**
	 * Returns the NONE ordinal when the key is missing or its value cannot be read as an int.
	 */
	public static int getDoorMagnicStatus(JSONObject robotStatus) {
		return robotStatus.optInt("robot_ctrled_dev_status", DoorMagnicStatus.ROBOT_CTRLED_DEV_STATUS_NONE.ordinal());
	}
	
	/**
	 * Maps the four door-sensor statuses to one-argument templates filled with the nickname. Any
	 * other status, including NONE, gives the generic robot_error0 text.
	 */
	public static String getDoorMagnicText(String jid, String nickName, int deviceStatus) {
		String mCMt = TApplication.getInstance().getResources()
				.getString(R.string.robot_error0);
		if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_ATTACHED
				.ordinal())
			mCMt = String
					.format(TApplication
							.getInstance().getResources()
							.getString(R.string.attached),
							nickName);
		else if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_DETACHED
				.ordinal())
			mCMt = String
					.format(TApplication
							.getInstance().getResources()
							.getString(R.string.detached),
							nickName);
		else if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_ADDED
				.ordinal())
			mCMt = String
					.format(TApplication
							.getInstance().getResources()
							.getString(R.string.add_alarm),
							nickName);
		else if (deviceStatus == DoorMagnicStatus.ROBOT_CTRLED_DOOR_MAGNIC_LOWPOWER
				.ordinal())
			mCMt = String
					.format(TApplication
							.getInstance().getResources()
							.getString(R.string.alarm_low_power),
							nickName);
		return mCMt;
	}

}
