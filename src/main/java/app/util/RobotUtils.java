/*
 * Static helpers that connect the robot data model to the Android UI and the MQTT client. Status,
 * fan-speed and error strings from device-shadow JSON are turned into numeric codes by
 * toWorkStatusCode, toSpeedCode and toErrorCode. applyShadowState and applyDesiredState write
 * those codes and many raw fields into a RobotInfo and its RobotStatus. The getStatusText family
 * later reads them back to pick localized strings. Most model checks lowercase a device name and
 * test it against RobotModel prefixes through startsWithAnyModel. Other helpers subscribe topics
 * through the IotClientManager singleton, build display names and version strings, animate views,
 * and remove leftover update files.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.GyroH320Activity;
import com.selrelor.redmond.activity.simple.LaserVisualActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.ContactAndDeviceForRobot;
import com.selrelor.redmond.model.ContactStruct;
import com.selrelor.redmond.model.GyroBean;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.NotifyMessage;
import com.selrelor.redmond.model.ProtoInfo;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotStatus;
import com.selrelor.redmond.model.WallBean;
import com.selrelor.redmond.model.awsInfo.MapInfo;
import com.selrelor.redmond.service.UpdateService;

import app.robot.core.enums.ChatStatus;
import app.robot.core.enums.CleanStatus;
import app.constants.ErrorKind;
import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.control.RobotCtrlMode;
import app.robot.core.enums.RobotModel;
import app.robot.core.enums.UserRight;
import app.robot.core.bean.WifiSecurity;
import app.robot.cloud.IotClientManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotUtils {

    /**
     * Shared by parseIntList and joinIntList, so a list written by one parses back with the other;
     * changing it breaks lists that were stored earlier.
     */
    private final static String listSeparator = ",";
    public static boolean enabled = false;

    /**
     * Strips one pair of surrounding double quotes, since SSIDs are often reported quoted, and
     * uppercases the rest so the pattern below needs only uppercase letters.
     */
    public static boolean isRobotDeviceName(String name) {
        name = name.replaceAll("^[\"](.*)[\"]$", "$1").toUpperCase();
        // String.matches must cover the whole name, so alternatives ending in .* accept any suffix
        // while the last alternative has none and must match exactly; # is a literal character
        // here. For example "\"robot_x1\"" becomes ROBOT_X1 and passes through (ROBOT.*).
        return name.matches("(CONTOSOROBOT.*)|(CONTOSO###.*)|(ROBOT###.*)|(TAILSPIN.*)|(ADATUM.*)|(ROBOT.*)|(SOCKET.*)|(LAMP.*)|(LITWARE###.*)|(THERM.*)|(SMART_DEVICE###)");
    }

    /**
     * True when the name starts with any RobotModel prefix; a null name gives false because
     * startsWithAnyModel rejects null.
     */
    public static boolean isKnownRobotModel(String name) {
        return startsWithAnyModel(name, RobotModel.values());
    }

    public static boolean isRobotServer(String jid) {
        // The first parseServer call only guards against a missing server part; the second repeats
        // it for the comparison.
        if (StringUtils.parseServer(jid) == null)
            return false;
        // Exact, case-sensitive comparison of the JID's server part; getAvatarBytes uses this
        // result to choose the larger avatar size.
        return StringUtils.parseServer(jid).equals("examplebot.example");
    }

    /**
     * These four prefixes are the same set createRobotIntent sends to the gyro activity, so both
     * lists must change together.
     */
    public static boolean isGyroModel(String device) {
        return startsWithAnyModel(device, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S);
    }

    /**
     * Subscribes the server-notify topic for one thing; the same topic string is built by
     * subscribeThingNotify and buildNotifyTopic.
     */
    public static void subscribeServerNotify(String thingName) {
        String topic = "grit_tech/notify/server_2_app_by_thingname/" + thingName;
        try {
            IotClientManager.getInstance().subscribe(topic);
        } catch (Exception e) {
            IotClientManager.getInstance().getMqttManager().resetReconnect();
        }
    }

    public static void subscribeDeviceNotify(String thingName) {
        // Differs from the topic in subscribeDeviceChange only by letter case, and MQTT topic
        // names are case-sensitive, so the two subscribe to different topics.
        String topic = "Grit_Tech/device_change/notify_device_2_app/" + thingName;
        try {
            IotClientManager.getInstance().subscribe(topic);
        } catch (Exception e) {
            IotClientManager.getInstance().getMqttManager().resetReconnect();
        }
    }

    public static void subscribeThingNotify(String thingName) {
        // Builds exactly the same topic as subscribeServerNotify and takes the same recovery path
        // on failure.
        String topic = "grit_tech/notify/server_2_app_by_thingname/" + thingName;
        try {
            IotClientManager.getInstance().subscribe(topic);
        } catch (Exception e) {
            IotClientManager.getInstance().getMqttManager().resetReconnect();
        }
    }

    /**
     * Unlike the void helpers, exceptions from subscribe are not caught here and reach the caller;
     * the boolean result from subscribe is passed through.
     */
    public static boolean subscribeUploadMap(String deviceName) {
        // The topic embeds the model prefix, so a device matching no RobotModel gets an empty
        // segment; see buildUploadMapTopic.
        String topic = buildUploadMapTopic(deviceName);
        return IotClientManager.getInstance().subscribe(topic);
    }

    /**
     * On failure this calls reconnectMqtt(), where the other subscribe helpers call
     * resetReconnect().
     */
    public static void subscribeDeviceChange(String thingName) {
        String topic = "grit_tech/device_change/notify_device_2_app/" + thingName;
        try {
            IotClientManager.getInstance().subscribe(topic);
        } catch (Exception e) {
            IotClientManager.getInstance().reconnectMqtt();
        }
    }

    /**
     * Same topic as buildNotifyTopic; returns subscribe's result and lets exceptions propagate.
     */
    public static boolean subscribeNotifyTopic(String deviceName) {
        String topic = buildNotifyTopic(deviceName);
        return IotClientManager.getInstance().subscribe(topic);
    }

    public static void resubscribeShadowDocuments(String thingName) {
        // Reserved AWS IoT device-shadow topic that carries full shadow update documents for the
        // named thing.
        String topic = "$aws/things/" + thingName + "/shadow/update/documents";
        try {
            Logger.d("\u518d\u6b21\u8ba2\u9605\u8bdd\u9898", topic + "\n");
            IotClientManager.getInstance().subscribe(topic);
        } catch (Exception e) {
            Logger.d("\u8ba2\u9605\u8bdd\u9898\u65f6\u5f02\u5e38",
                    "\u518d\u6b21\u8ba2\u9605\u8bdd\u9898\u5f02\u5e38\u91cd\u65b0\u94fe\u63a5Mqtt");
            // On failure the MQTT manager is reset for reconnection instead of the error reaching
            // the caller.
            IotClientManager.getInstance().getMqttManager().resetReconnect();
        }
    }

    /**
     * Tests the string case-insensitively against each command value in a fixed order and returns
     * the RobotCtrlMode code of the first match. A null argument throws NullPointerException;
     * applyShadowState avoids this by reading the key with a "" default.
     */
    public static int toWorkStatusCode(String statusStr) {
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_ERROR.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_LOWPOWER.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_LOWPOWER.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_WORKING.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code;
        }
        // Spot mode is reported with the FIXED code, so spot and fixed cannot be told apart after
        // conversion.
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_FIXED.code;
        }
        // Both planning commands fold into the Z code, as does ROBOT_CTRL_MODE_Z below.
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_PLAN2.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_Z.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_PLAN.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_Z.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_ROOM.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_ROOM.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_AUTO.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_EDGE.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_EDGE.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_FIXED.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_FIXED.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_Z.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_Z.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_MODE_MOPPING.value)) {
            return RobotCtrlMode.ROBOT_CTRL_MODE_MOPPING.code;
        }
        // Two distinct charging strings share one code.
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_CHARGING.value) || statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_CHARGING_3.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_CHARGE_OVER.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_CHARGING2.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_GO_CHARGE.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code;
        }
        // A sleep report is treated exactly like stop.
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_STOP.value)
                || statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_POWER_SLEEP.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_STOP.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_WORK_STATUS_CTRL.value)) {
            return RobotCtrlMode.ROBOT_WORK_STATUS_CTRL.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.PLANNING_RECT.value)) {
            return RobotCtrlMode.PLANNING_RECT.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.PLANNING_LOCATION.value)) {
            return RobotCtrlMode.PLANNING_LOCATION.code;
        }
        // Two clean-stop spellings share one code.
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value) || statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP2.value)) {
            return RobotCtrlMode.ROBOT_CTRL_CLEAN_STOP.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_LOCATION_ALARM.value)) {
            return RobotCtrlMode.ROBOT_LOCATION_ALARM.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_STOP.value)) {
            return RobotCtrlMode.ROBOT_CTRL_STOP.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_START_UP.value)) {
            return RobotCtrlMode.ROBOT_CTRL_START_UP.code;
        }
        if (statusStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_EDGE_DETECT.value)) {
            return RobotCtrlMode.ROBOT_EDGE_DETECT.code;
        }
        // Any unmatched string yields 0; setWorkingStatus, applyShadowState and applyDesiredState
        // then store 0 as both robot status and path status.
        return 0;
    }

    /**
     * Returns the shared list itself, so changes made by the caller affect LanguageLists.
     */
    public static ArrayList<String> getLanguageOptions(String defaultLang) {
        // Chooses the list only by the app language resource; defaultLang does not affect the
        // result.
        if (isChineseLocale()) {
            return LanguageLists.platformOrderDefaultList;
        } else {
            return LanguageLists.platformOrderAltList;
        }
    }

    /**
     * Finds the first run of digits anywhere in the string, not only at its start: "v12a3" gives
     * "12". With no digits, group() throws IllegalStateException, which is caught, and the input
     * comes back unchanged. A null input also ends in the catch and returns null.
     */
    public static String parseLeadingDigits(String str) {
        try {
            Matcher matcher = Pattern.compile("\\d+").matcher(str);
            matcher.find();
            return matcher.group();
        } catch (Exception ex) {
            ex.printStackTrace();
            return str;
        }
    }

    public static int[] getTabIndexes(String title) {
        // The title argument is not consulted; every call gets a fresh {0, 1, 2}.
        return new int[] {0, 1, 2};
    }

    /**
     * Drops everything up to and including the first '/', then, if "_v" remains, drops up to but
     * not including the 'v'. Example: "a/b_v12" becomes "b_v12" and then "v12". Null or slash-free
     * input gives "".
     */
    public static String getTopicSuffix(String input) {
        if (input == null || !input.contains("/")) {
            return "";
        }
        String result = input.substring(input.indexOf("/") + 1);
        if (result.contains("_v")) {
            result = result.substring(result.indexOf("_v") + 1);
        }
        return result;
    }

    /**
     * Normal robots (not blocked, not simple Wi-Fi, not AWS) count as admin only when the user
     * right is CTL_ADMIN and isContactOffline is also true. The other robots need only the admin
     * right. isBlockedContact returns false for every contact because isSharedDevice does.
     */
    public static boolean isAdminRobot(RobotInfo info) {
        if (info != null && info.getContact() != null) {
            if (!isBlockedContact(info.getContact()) && !info.isSimpleWifi() && !info.getIsAwsRobot()) {
                return info.getUserRight() == UserRight.CTL_ADMIN.ordinal() && isContactOffline(info.getContact());
            } else {
                return info.getUserRight() == UserRight.CTL_ADMIN.ordinal();
            }
        }
        return false;
    }

    /**
     * Converts several version formats to one comparable number, trying patterns in order and
     * returning 0 for null or unmatched input. Dotted forms zero-pad each part to four digits:
     * "v1.2.3_x" gives "0001"+"0002"+"0003", which parses to 100020003.
     */
    private static long parseVersionNumber(String versionStr) {
        if (versionStr == null)
            return 0;
        if (versionStr.matches("^\\d+$"))
            return Long.parseLong(versionStr);
        else if (versionStr.matches("v\\d+[.]\\d+[.]\\d+_.+")) {
            Matcher m = Pattern.compile("v(\\d+)[.](\\d+)[.](\\d+)_.+").matcher(versionStr);
            if (m.find()) {
                return Long.parseLong(formatVersionPart(m, 1) + formatVersionPart(m, 2) + formatVersionPart(m, 3));
            }
        } else if (versionStr.matches("v.+_v\\d+_.+")) {
            return Long.parseLong(versionStr.replaceAll("v.+_v(\\d+)_.+", "$1"));
        } else if (versionStr.matches("v(\\d+)_.+")) {
            return Long.parseLong(versionStr.replaceAll("v(\\d+)_.+", "$1"));
        } else if (versionStr.matches("v\\d+[.]\\d+[.]\\d+\\D*")) {
            Matcher m = Pattern.compile("v(\\d+)[.](\\d+)[.](\\d+)\\D*").matcher(versionStr);
            if (m.find()) {
                return Long.parseLong(formatVersionPart(m, 1) + formatVersionPart(m, 2) + formatVersionPart(m, 3));
            }
        }
        return 0;
    }

    /**
     * Zero-pads one captured group to four digits so concatenated parts keep their relative order
     * for parts below 10000.
     */
    private static String formatVersionPart(Matcher m, int group) {
        return String.format(Locale.getDefault(), "%04d", Integer.parseInt(m.group(group)));
    }

    /**
     * True only when an SSID is known, it passes isRobotDeviceName, and the connectivity checks do
     * not show a disconnected or non-Wi-Fi network.
     */
    public static boolean isWifiNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String ssid = CommonUtils.getWifiSsid(context);
        if (ssid == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            // With zero or several networks, for example Wi-Fi plus cellular, the per-network
            // check is skipped and the SSID check alone decides.
            if (networks.length != 1)
                return isRobotDeviceName(ssid);
            NetworkInfo info = connManager.getNetworkInfo(networks[0]);
            if (info == null)
                return isRobotDeviceName(ssid);
            else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (info.isConnected())
                    return isRobotDeviceName(ssid);
                else
                    return false;
            }
        } else {
            // Before Lollipop the Wi-Fi network is queried by type; a missing NetworkInfo again
            // defers to the SSID check.
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info == null)
                return isRobotDeviceName(ssid);
            else {
                if (info.isConnected())
                    return isRobotDeviceName(ssid);
                else
                    return false;
            }
        }
        return false;
    }

    public static boolean isBlockedContact(Contact contact) {
        // isSharedDevice returns false for every JID, so no contact is reported blocked at
        // present.
        return isSharedDevice(contact.getJID());
    }

    public static boolean isContactOnline(Contact contact) {
        // Status 100 or 200 counts as online here; getRobotIconRes, getStatusText, getStatusLabel
        // and getErrorText test the same two values directly.
        return contact.getStatus() == 100 || contact.getStatus() == 200;
    }

    public static boolean isContactOffline(Contact contact) {
        return !isContactOnline(contact);
    }

    public static boolean isUnknownModel(String jid) {
        // A null JID counts as unknown, because startsWithAnyModel returns false for null.
        return !startsWithAnyModel(jid, RobotModel.values());
    }

    public static boolean isContactPending(Contact contact) {
        return contact.getStatus() == -100;
    }

    /**
     * Returns true if the lowercased name begins with any given prefix; null gives false, and an
     * empty prefix list gives false.
     */
    public static boolean startsWithAnyModel(String name, RobotModel... prefixes) {
        if (name == null)
            return false;
        // Lowercasing uses the default locale and the prefix field is compared as stored, so a
        // RobotModel prefix containing uppercase letters could never match.
        name = name.toLowerCase();
        for (RobotModel prefix : prefixes) {
            if (name.startsWith(prefix.prefix))
                return true;
        }
        return false;
    }

    public static String getDisplayName(String name) {
        // getBareName removes the place prefix and the domain; because shouldUppercase returns
        // true for every name, the result is always uppercased.
        String displayName = getBareName(name);
        if (shouldUppercase(name))
            return displayName.toUpperCase();
        else
            return displayName;
    }

    public static String buildNotifyTopic(String deviceName) {
        return "grit_tech/notify/server_2_app_by_thingname/" + deviceName;
    }

    /**
     * Returns false for every JID; isSupportedModel and getWifiStatusText call it, so a change
     * here alters both.
     */
    public static boolean isDemoDevice(String jid) {
        return false;
    }
    /**
     * Constant false; it also feeds isSupportedModel and the on/off branch of getWifiStatusText.
     */
    public static boolean isOldModel(String jid) {
        return false;
    }

    /**
     * Returns the first RobotModel in declaration order whose prefix matches, with one trailing
     * '-' or '_' removed; for a prefix "abc-" and a thing "abc-7" the result is "abc". If one
     * prefix begins with another, the one declared first wins. No match or null gives "".
     */
    public static String getModelPrefix(String thingName) {
        for (RobotModel robotModel : RobotModel.values()) {
            if (startsWithAnyModel(thingName, robotModel)) {
                String prefix = robotModel.prefix;
                if (prefix.endsWith("-") || prefix.endsWith("_"))
                    prefix = prefix.substring(0, prefix.length() - 1);
                return prefix;
            }
        }
        return "";
    }

    /**
     * Like getModelPrefix but keeps any trailing separator and returns the input unchanged,
     * including null, when no model matches.
     */
    public static String getModelPrefixOrName(String thingName) {
        for (RobotModel robotModel : RobotModel.values()) {
            if (startsWithAnyModel(thingName, robotModel)) {
                return robotModel.prefix;
            }
        }
        return thingName;
    }

    /**
     * For a device matching no model the prefix segment is empty and the topic contains two
     * adjacent slashes.
     */
    public static String buildUploadMapTopic(String deviceName) {
        return "Redmond/device_change/notify/upload_map/" + getModelPrefix(deviceName) + "/" + deviceName;
    }

    public static boolean isPreviewDevice(String jid) {
        return true;
    }

    public static boolean isLegacyDevice(String jid) {
        return false;
    }

    /**
     * Constant false; getWifiStatusText uses it to choose the branch that reads ROBOT_IS_OFF from
     * the raw status string.
     */
    public static boolean isHiddenDevice(String jid) {
        return false;
    }

    /**
     * The four extra predicates all return false, so the result currently equals
     * isKnownRobotModel.
     */
    public static boolean isSupportedModel(String modelName) {
        return isKnownRobotModel(modelName) && !isOldModel(modelName) && !isGuestDevice(modelName) && !isDemoDevice(modelName) && !isHiddenDevice(modelName);
    }

    public static boolean isProxyDevice(String jid) {
        return false;
    }

    /**
     * Returns true for every input, so getDisplayName, getDisplayNameOrDefault, getRobotName,
     * getContactDisplayName and getSenderName uppercase in every case where they consult it.
     */
    public static boolean shouldUppercase(String jid) {
        return true;
    }

    /**
     * Throws NullPointerException on a null name.
     */
    public static boolean hasAddressMarker(String name) {
        return name.contains("@") || name.contains("?");
    }

    /**
     * Used by status-text helpers to give these two models their own charging and cleaning labels.
     */
    public static boolean isRv66xModel(String jid) {
        return startsWithAnyModel(jid, RobotModel.ROBOT_RV_R670S, RobotModel.ROBOT_RV_R660S);
    }

    public static boolean isPendingDevice(String jid) {
        return false;
    }

    public static boolean isRemoteOnly(String jid) {
        return false;
    }

    public static boolean isGuestDevice(String jid) {
        return false;
    }

    /**
     * Constant false; getStatusTextByCode and getErrorText combine it with isRv66xModel to choose
     * charging labels.
     */
    public static boolean isSecondaryDevice(String jid) {
        return false;
    }

    public static boolean isSharedDevice(String jid) {
        return false;
    }

    public static boolean isBetaDevice(String jid) {
        return false;
    }

    public static boolean isAlwaysAllowed(String jid) {
        return true;
    }

    /**
     * Uses exact, case-sensitive equals, unlike the case-insensitive parsers above;
     * applyDesiredState relies on it to skip direction commands. A null argument throws
     * NullPointerException.
     */
    public static boolean isControlDirection(String workingStatus) {
        if (workingStatus.equals(RobotCtrlCommand.ROBOT_CTRL_FRONT.value)
                || workingStatus.equals(RobotCtrlCommand.ROBOT_CTRL_BACK.value)
                || workingStatus.equals(RobotCtrlCommand.ROBOT_CTRL_LEFT.value)
                || workingStatus.equals(RobotCtrlCommand.ROBOT_CTRL_RIGHT.value)
                || workingStatus.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null context gives false before the system is queried.
     */
    public static boolean isRobotWifi(Context context) {
        if (context == null)
            return false;
        String ssid = CommonUtils.getWifiSsid(context);
        if (ssid != null) {
            // Quotes are stripped like in isRobotDeviceName, but case is kept and the whole SSID
            // must equal one of the two names.
            ssid = ssid.replaceAll("^[\"](.*)[\"]$", "$1");
            return ssid.matches("(Examplebot)|(CONTOSO-ROBOT)");
        }
        return false;
    }

    /**
     * Starts from the stop icon and changes it only when the contact status is neither 100 nor 200
     * and a RobotStatus exists. The error code gives the error icon; low power and the three
     * charging codes give the charge icon. A null contact throws.
     */
    public static int getRobotIconRes(RobotInfo robotInfo) {
        com.selrelor.redmond.model.RobotStatus status = robotInfo.getmRobotStatus();
        int statusCode = status == null ? 0 : robotInfo.getmRobotStatus().getRobotStatus();
        int connectRes = R.drawable.img_sw_stop;
        if (robotInfo.getContact().getStatus() != 100 && robotInfo.getContact().getStatus() != 200 && status != null) {
            if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code) {
                connectRes = R.drawable.img_sw_error;
            } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_LOWPOWER.code || statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code || statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code || statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code) {
                connectRes = R.drawable.img_sw_charge;
            }
        }
        return connectRes;
    }

    /**
     * Maps five RobotCtrlMode codes to CleanStatus ordinals and returns 0 for all others. The
     * results depend on the declaration order of CleanStatus, so reordering that enum changes
     * them.
     */
    public static int toClientStatusCode(int statusCode) {
        if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal();
        }
        if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_LOWPOWER.code) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_LOWPOWER.ordinal();
        }
        if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal();
        }
        if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_DORKING.ordinal();
        }
        if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_STOP.code) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_STOP.ordinal();
        }
        return 0;
    }

    /**
     * Compares the raw status string, not the numeric code; a null string gives false because
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isWorkingStop(RobotInfo robotInfo) {
        if (robotInfo == null) {
            return false;
        }
        return RobotCtrlCommand.ROBOT_WORK_STATUS_STOP.value.equalsIgnoreCase(robotInfo.getWorking_status_str());
    }

    /**
     * A battery at exactly 100 always reports not charging. Simple Wi-Fi robots are tested against
     * RobotCtrlMode codes and others against a CleanStatus ordinal, since the two kinds store
     * status in different code spaces. A null RobotStatus throws.
     */
    public static boolean isCharging(RobotInfo robotInfo) {
        if (robotInfo.getmRobotStatus().getRobotPower() == 100) {
            return false;
        }
        if (robotInfo.isSimpleWifi()) {
            int chargingStatus = robotInfo.getmRobotStatus().getRobotStatus();
            return chargingStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code
                    || chargingStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code
                    || chargingStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code;
        }
        return robotInfo.getmRobotStatus().getRobotStatus() == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal();
    }

    /**
     * Includes GO_CHARGE but not CHARGE_OVER, while isChargingStatus includes CHARGE_OVER but not
     * GO_CHARGE; pick whichever matches the screen's meaning.
     */
    public static boolean isChargingState(int robotStatus) {
        return robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code
                || robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code
                || robotStatus == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code;
    }

    public static boolean isChargingStatus(RobotInfo info) {
        if (info != null && info.getmRobotStatus() != null) {
            int status = info.getmRobotStatus().getRobotStatus();
            return status == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code
                    || status == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code
                    || status == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code;
        }
        return false;
    }

    /**
     * Null info or null status gives false; otherwise any code accepted by isActiveStatus, or
     * GO_CHARGE, counts.
     */
    public static boolean isWorkingOrGoCharge(RobotInfo info) {
        if (info == null || info.getmRobotStatus() == null)
            return false;
        return isActiveStatus(info.getmRobotStatus().getRobotStatus())
                || info.getmRobotStatus().getRobotStatus() == RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    /**
     * No avatar gives null; avatars addressed to the robot server are resized to 300 and all
     * others to 140.
     */
    public static byte[] getAvatarBytes(VCard vCard) {
        if (vCard.getAvatar() == null)
            return null;
        int size = 140;
        if (RobotUtils.isRobotServer(vCard.getTo()))
            size = 300;
        else
            size = 140;
        return resizeImage(vCard.getAvatar(), size);
    }

    /**
     * Decodes through BitmapUtil with outSize as the target, resizes to outSize, and encodes the
     * bitmap back to bytes.
     */
    public static byte[] resizeImage(byte[] imageBytes, int outSize) {
        Bitmap bitmap = BitmapUtil.decodeSized(imageBytes, outSize);
        bitmap = BitmapUtil.resize(bitmap, outSize);
        return BitmapUtil.toBytes(bitmap);
    }

    /**
     * Compares the language resource string with two exact values; anything else, including other
     * Chinese variants, counts as not Chinese.
     */
    public static boolean isChineseLocale() {
        return getAppLanguage().equals("zh-Hans") || getAppLanguage().equals("zhTW");
    }

    /**
     * Empty or null gives -1. Named speeds map to their codes, and two sound-stop spellings share
     * one code. Any other text is parsed as an integer: "3" gives 3, "turbo" throws
     * NumberFormatException, which is caught and turns into -1.
     */
    public static int toSpeedCode(String speedStr) {
        if (TextUtils.isEmpty(speedStr))
            return -1;
        if (speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.value)) {
            return RobotCtrlMode.ROBOT_CTRL_SPEED_NORMAL.code;
        } else if (speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.value)) {
            return RobotCtrlMode.ROBOT_CTRL_SPEED_STRONG.code;
        } else if (speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_SPEED_MAX.value)) {
            return RobotCtrlMode.ROBOT_CTRL_SPEED_MAX.code;
        } else if (speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.value)) {
            return RobotCtrlMode.ROBOT_CTRL_SPEED_STOP.code;
        } else if (speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_SPEED_SOUND_STOP.value) || speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_SPEED_SOUND_STOP_2.value)) {
            return RobotCtrlMode.ROBOT_CTRL_SPEED_SOUND_STOP.code;
        } else if (speedStr.equalsIgnoreCase(RobotCtrlCommand.ROBOT_HAS_NONE_FAN.value)) {
            return RobotCtrlMode.ROBOT_HAS_NONE_FAN.code;
        } else {
            try {
                return Integer.valueOf(speedStr);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
    }

    public static boolean isVoicepackInstalling(RobotInfo info, String curAudio) {
        String installStr = info.getWorking_status_str();
        if (TextUtils.isEmpty(installStr)) {
            return false;
        }

        // The expected status string is built from the voice-pack id: curAudio "2" gives
        // "voicepack_install_2", compared case-insensitively with the whole working status.
        String audioInstall = "voicepack_install_" + curAudio;
        Logger.info("look------install", installStr);
        return audioInstall.equalsIgnoreCase(installStr);
    }

    public static boolean isVoicepackDownloading(RobotInfo info, String curAudio) {
        String downloadStr = info.getWorking_status_str();
        if (TextUtils.isEmpty(downloadStr)) {
            return false;
        }

        // Same scheme as isVoicepackInstalling with the "voicepack_download_" prefix; an empty
        // status string gives false before any comparison.
        String audioDownload = "voicepack_download_" + curAudio;
        Logger.info("look------download", downloadStr);
        return audioDownload.equalsIgnoreCase(downloadStr);
    }

    /**
     * Null or unmatched text gives 0. Tests run in a fixed order and the first match wins; a few
     * commands map to codes under a different name, and wheel-winding shares the side-brush code.
     */
    public static int toErrorCode(String errKind) {
        if (errKind == null)
            return 0;
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_LEFT_WHEEL.value)) {
            return RobotCtrlMode.ROBOT_ERROR_LEFT_WHEEL.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_STUCK.value)) {
            return RobotCtrlMode.ROBOT_ERROR_STUCK.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_BE_TRAPPED.value)) {
            return RobotCtrlMode.ROBOT_ERROR_BE_TRAPPED.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_COVER_STUCK.value)) {
            return RobotCtrlMode.ROBOT_ERROR_COVER_STUCK.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_LASER_HEAD.value)) {
            return RobotCtrlMode.ROBOT_ERROR_LASER_HEAD.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_WALL_BLOCKED.value)) {
            return RobotCtrlMode.ROBOT_ERROR_WALL_BLOCKED.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_VIR_WALL_FORB.value)) {
            return RobotCtrlMode.ROBOT_ERROR_VIR_WALL_FORB.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_RIGHT_WHEEL.value)) {
            return RobotCtrlMode.ROBOT_ERROR_RIGHT_WHEEL.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_LEFT_BRUSH.value)) {
            return RobotCtrlMode.ROBOT_ERROR_LEFT_BRUSH.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_RIGHT_BRUSH.value)) {
            return RobotCtrlMode.ROBOT_ERROR_RIGHT_BRUSH.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_FLOATING.value)) {
            return RobotCtrlMode.ROBOT_ERROR_FLOATING.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_COLLISION.value)) {
            return RobotCtrlMode.ROBOT_ERROR_COLLISION.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_GROUND.value)) {
            return RobotCtrlMode.ROBOT_ERROR_GROUND.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_FAN.value)) {
            return RobotCtrlMode.ROBOT_ERROR_FAN.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_CHARGE.value)) {
            return RobotCtrlMode.ROBOT_ERROR_CHARGE.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60017.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60017.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60019.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60019.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60024.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60024.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60026.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60026.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60028.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60028.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60029.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60029.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60031.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60031.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_60032.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60032.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_CHARGE_ERROR.value)) {
            return RobotCtrlMode.ROBOT_ERROR_CHARGE_ERROR.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_CHARGE_FOUND.value)) {
            return RobotCtrlMode.ROBOT_ERROR_CHARGE_FOUND.code;
        }
        // This command maps to the 60023 code, not a code of the same name.
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_GUN_SHUA.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60023.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_DUSTBOX.value)) {
            return RobotCtrlMode.ROBOT_ERROR_DUSTBOX.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_LOWPOWER.value)) {
            return RobotCtrlMode.ROBOT_ERROR_LOWPOWER.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_DUSTBOX2.value)) {
            return RobotCtrlMode.ROBOT_ERROR_DUSTBOX2.code;
        }
        // The trapped command maps to the 60033 code, separate from the BE_TRAPPED and STUCK codes
        // above.
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_TRAPPED.value)) {
            return RobotCtrlMode.ROBOT_ERROR_60033.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_CAMERA_CONTACT_FAIL.value)) {
            return RobotCtrlMode.ROBOT_ERROR_CAMERA_CONTACT_FAIL.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_LIDAR_CONNECT_FAIL.value)) {
            return RobotCtrlMode.ROBOT_ERROR_LIDAR_CONNECT_FAIL.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_TANK.value)) {
            return RobotCtrlMode.ROBOT_ERROR_TANK.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_SPEAKER.value)) {
            return RobotCtrlMode.ROBOT_ERROR_SPEAKER.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CHARGING_ERROR.value)) {
            return RobotCtrlMode.ROBOT_CHARGING_ERROR.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING.value)) {
            return RobotCtrlMode.ROBOT_BOTTOM_NOT_OPENED_WHEN_CHARGING.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_NO_WATER_BOX.value)) {
            return RobotCtrlMode.ROBOT_ERROR_NO_WATER_BOX.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_NO_WATER_MOP.value)) {
            return RobotCtrlMode.ROBOT_ERROR_NO_WATER_MOP.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_WATER_BOX_EMPTY.value)) {
            return RobotCtrlMode.ROBOT_ERROR_WATER_BOX_EMPTY.code;
        }
        if (errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_WHEEL_WINDED.value)
              || errKind.equalsIgnoreCase(RobotCtrlCommand.ROBOT_ERROR_SIDE_BRUSH.value)) {
            return RobotCtrlMode.ROBOT_ERROR_SIDE_BRUSH.code;
        }
        return 0;
    }

    /**
     * Null input gives null; entries that are not numbers become 0 through optInt, so [1,"x",3]
     * gives {1,0,3}.
     */
    public static int[] toIntArray(JSONArray arrays) {
        if (arrays == null) {
            return null;
        }
        int[] info = new int[arrays.length()];
        for (int i = 0; i < arrays.length(); i++) {
            info[i] = arrays.optInt(i);
        }
        return info;
    }

    /**
     * Null input gives null; non-numeric entries become NaN through optDouble and are cast to
     * float NaN.
     */
    public static float[] toFloatArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        float[] result = new float[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = (float) jsonArray.optDouble(i);
        }
        return result;
    }

    /**
     * Empty status leaves everything untouched. Otherwise the raw string is stored, and an active
     * code is split: status becomes WORKING while the path status keeps the specific mode, as the
     * AUTO command yields WORKING plus path AUTO. A null RobotStatus throws.
     */
    public static void setWorkingStatus(RobotInfo robotInfo, String workStatus) {
        if (robotInfo == null)
            return;
        if (!TextUtils.isEmpty(workStatus)) {
            robotInfo.setWorking_status_str(workStatus);
            int preStatusCode = toWorkStatusCode(workStatus);
            if (isActiveStatus(preStatusCode)) {
                robotInfo.getmRobotStatus().setRobotStatus(RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code);
                robotInfo.getmRobotStatus().setRobotPathStatus(preStatusCode);
            } else {
                robotInfo.getmRobotStatus().setRobotStatus(preStatusCode);
                robotInfo.getmRobotStatus().setRobotPathStatus(preStatusCode);
            }
        }
    }

    /**
     * Codes that count as a cleaning run; callers store WORKING as the status and keep this code
     * as the path status. Charging, stop, error and unmatched codes (0) are not active.
     */
    public static boolean isActiveStatus(int workStatus) {
        return workStatus == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_MODE_FIXED.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_MODE_ROOM.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_MODE_Z.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_MODE_AUTO.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_MODE_EDGE.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_MODE_MOPPING.code
                || workStatus == RobotCtrlMode.PLANNING_RECT.code
                || workStatus == RobotCtrlMode.ROBOT_CTRL_START_UP.code
                || workStatus == RobotCtrlMode.PLANNING_LOCATION.code
                || workStatus == RobotCtrlMode.ROBOT_EDGE_DETECT.code;
    }

    public static String convertJid(String jid){
       return PlaceManager.extractNumber(jid);
    }

    /**
     * Applies only when there is no custom nickname, meaning it is empty or equal to the JID local
     * part; then a local part longer than 12 characters counts as long, so a 13-character name
     * gives true.
     */
    public static boolean isLongJidName(RobotInfo info) {
        Contact contact = info.getContact();
        if (TextUtils.isEmpty(contact.getmNickName()) || contact.getmNickName().equals(StringUtils.parseName(contact.getJID()))) {
            return StringUtils.parseName(contact.getJID()).length() > 12;
        }
        return false;
    }

    /**
     * Overwrites only fields whose key is present as a JSON array, so absent keys keep earlier
     * values; applyStatusExtras instead replaces missing arrays with null.
     */
    private static void applyZoneArrays(RobotInfo info, JSONObject json) {
        JSONArray forbid_zone_x = json.optJSONArray("forbidden_zone_x");
        JSONArray forbid_zone_y = json.optJSONArray("forbidden_zone_y");
        JSONArray plan_rect_x = json.optJSONArray("planning_rect_x");
        JSONArray plan_rect_y = json.optJSONArray("planning_rect_y");
        JSONArray laser_wall_line_x = json.optJSONArray("laser_wall_line_x");
        JSONArray laser_wall_line_y = json.optJSONArray("laser_wall_line_y");
        JSONArray laser_goto_path_x = json.optJSONArray("laser_goto_path_x");
        JSONArray laser_goto_path_y = json.optJSONArray("laser_goto_path_y");
        JSONArray mop_forbidden_zone_x = json.optJSONArray("mop_forbidden_zone_x");
        JSONArray mop_forbidden_zone_y = json.optJSONArray("mop_forbidden_zone_y");
        if (forbid_zone_x != null) {
            info.setForbidden_zone_x(toFloatArray(forbid_zone_x));
        }
        if (forbid_zone_y != null) {
            info.setForbidden_zone_y(toFloatArray(forbid_zone_y));
        }
        if (plan_rect_x != null) {
            info.setPlanning_rect_x(toFloatArray(plan_rect_x));
        }
        if (plan_rect_y != null) {
            info.setPlanning_rect_y(toFloatArray(plan_rect_y));
        }
        if (laser_wall_line_x != null) {
            info.setLaser_wall_line_x(toFloatArray(laser_wall_line_x));
        }
        if (laser_wall_line_y != null) {
            info.setLaser_wall_line_y(toFloatArray(laser_wall_line_y));
        }
        if (laser_goto_path_x != null) {
            info.setLaser_goto_path_x(toFloatArray(laser_goto_path_x));
        }
        if (laser_goto_path_y != null) {
            info.setLaser_goto_path_y(toFloatArray(laser_goto_path_y));
        }
        if (mop_forbidden_zone_x != null) {
            info.setMop_forbidden_zone_x(toFloatArray(mop_forbidden_zone_x));
        }
        if (mop_forbidden_zone_y != null) {
            info.setMop_forbidden_zone_y(toFloatArray(mop_forbidden_zone_y));
        }
    }

    /**
     * Empty nickname gives the JID local part. A nickname equal to that local part is uppercased
     * because shouldUppercase is true. Any other nickname is returned as given.
     */
    public static String getDisplayNameOrDefault(String jid, String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return StringUtils.parseName(jid);
        } else if (StringUtils.parseName(jid).equals(nickName) && shouldUppercase(nickName)) {
            return nickName.toUpperCase();
        }
        return nickName;
    }

    public static String getRobotUserId(ContactAndDeviceForRobot contact) {
        return PlaceManager.extractNumber(contact.getmUserJid());
    }

    /**
     * Removes the place prefix first, then keeps only the local part when an '@' is present:
     * "abc@host/res" gives "abc", while "abc" comes back unchanged.
     */
    public static String getBareName(String jid){
        String barejid = PlaceManager.stripPlacePrefix(jid);
        if(!barejid.contains("@")){
            return barejid;
        }
        return  StringUtils.parseName(barejid);
    }

    public static boolean isRobotModelMatch(String name, String nickName, Context context, ImageView ownModel, TextView modelNoHair) {
        // Only the nickname decides the result: it must equal ROBOT### after uppercasing, with
        // literal # characters, so "robot###" passes and "ROBOT123" does not. A null nickname
        // throws.
        if (nickName.toUpperCase().matches("ROBOT###")) {
            return true;
        }
        return false;
    }

    public static boolean isUpgrading(RobotInfo robotInfo) {
        if (robotInfo == null)
            return false;
        // Concatenating with "" turns a null status into the text "null", so a missing status
        // gives false without a null check.
        String development = "" + robotInfo.getWorking_status_str();
        return development.startsWith("upgrading_");
    }

    public static String getRobotNickname(RobotInfo info) {
        if (info == null)
            return "";
        // useJidName is true, so a custom nickname wins, then the contact name, then the JID local
        // part, uppercased.
        return getContactDisplayName(info.getContact(), true);
    }

    public static String getRobotName(RobotInfo info) {
        // Uses only the JID local part and ignores any nickname; it is uppercased because
        // shouldUppercase returns true.
        String name = StringUtils.parseName(info.getContact().getJID());
        return shouldUppercase(info.getContact().getJID()) ? name.toUpperCase() : name;
    }

    /**
     * When useJidName is false this is getContactShowName. Otherwise a nickname that differs from
     * the JID local part wins, then the contact name uppercased, then the local part uppercased.
     */
    public static String getContactDisplayName(Contact contact, boolean useJidName) {
        if (!useJidName) {
            return getContactShowName(contact);
        }
        if (!TextUtils.isEmpty(contact.getmNickName())
                && !contact.getmNickName().equals(StringUtils.parseName(contact.getJID()))) {
            return contact.getmNickName();
        }
        if (!TextUtils.isEmpty(contact.getName())) {
            return shouldUppercase(contact.getJID()) ? contact.getName().toUpperCase() : contact.getName();
        }
        String name = StringUtils.parseName(contact.getJID());
        return shouldUppercase(contact.getJID()) ? name.toUpperCase() : name;
    }

    /**
     * Null contact gives "". Order: distinct nickname, then the contact name without its place
     * prefix, then PlaceManager.extractNumber of the JID.
     */
    public static String getContactShowName(Contact contact) {
        if (contact == null) {
            return "";
        }
        if (!TextUtils.isEmpty(contact.getmNickName())
                && !contact.getmNickName().equals(StringUtils.parseName(contact.getJID()))) {
            return contact.getmNickName();
        }
        if (!TextUtils.isEmpty(contact.getName())) {
            return PlaceManager.stripPlacePrefix(contact.getName());
        }
        return PlaceManager.extractNumber(contact.getJID());
    }

    /**
     * Same fallback order as getContactShowName, applied to a ContactAndDeviceForRobot; there is
     * no null guard.
     */
    public static String getRobotShowName(ContactAndDeviceForRobot robot) {
        if (!TextUtils.isEmpty(robot.getmNickName())
                && !robot.getmNickName().equals(StringUtils.parseName(robot.getmUserJid()))) {
            return robot.getmNickName();
        }
        if (!TextUtils.isEmpty(robot.getmUserName())) {
            return PlaceManager.stripPlacePrefix(robot.getmUserName());
        }
        return PlaceManager.extractNumber(robot.getmUserJid());
    }

    /**
     * Same fallback order again for a ContactStruct, with no null guard.
     */
    public static String getStructShowName(ContactStruct struct) {
        if (!TextUtils.isEmpty(struct.getmNickName())
                && !struct.getmNickName().equals(StringUtils.parseName(struct.getmUserJid()))) {
            return struct.getmNickName();
        }
        if (!TextUtils.isEmpty(struct.getmUserName())) {
            return PlaceManager.stripPlacePrefix(struct.getmUserName());
        }
        return PlaceManager.extractNumber(struct.getmUserJid());
    }

    /**
     * Skips the nickname step of the helpers above: contact name without place prefix, else
     * extractNumber of the JID.
     */
    public static String getContactLabel(Contact contact) {
        if (!TextUtils.isEmpty(contact.getName())) {
            return PlaceManager.stripPlacePrefix(contact.getName());
        }
        return PlaceManager.extractNumber(contact.getJID());
    }

    /**
     * A non-empty nickname wins; otherwise the sender's local part, uppercased because
     * shouldUppercase is true.
     */
    public static String getSenderName(NotifyMessage message) {
        if (!TextUtils.isEmpty(message.getNickName())) {
            return message.getNickName();
        }
        return shouldUppercase(message.getFrom()) ? StringUtils.parseName(message.getFrom()).toUpperCase()
                : StringUtils.parseName(message.getFrom());
    }

    /**
     * Joins up to four version parts with "_" placed only after some earlier part is non-empty.
     * Example: software "1.0", vendor software "", vendor firmware "2", system "3" gives
     * "1.0_2_3"; with only system "3" set the result is "3".
     */
    public static String getFirmwareVersion(RobotInfo info) {
        if (info == null) {
            return "";
        }
        String yugong_software_version = info.getYugong_software_version();
        String vendor_software_version = info.getVendor_software_version();
        String vendor_firmware_version = info.getVendor_firmware_version();
        String vendor_system_version = info.getVendor_system_version();
        String firmware_version = info.getFirmware_version();
        if (yugong_software_version == null) {
            yugong_software_version = "";
        }
        if (vendor_software_version == null) {
            vendor_software_version = "";
        }
        if (vendor_firmware_version == null) {
            vendor_firmware_version = "";
        }
        if (vendor_system_version == null) {
            vendor_system_version = "";
        }
        // An empty main software version falls back to firmware_version, or "" when that is null.
        if (TextUtils.isEmpty(yugong_software_version)) {
            if (firmware_version == null) {
                yugong_software_version = "";
            } else {
                yugong_software_version = firmware_version;
            }
        }
        // After this prefix the vendor software part is non-empty text like "_x", which the later
        // separator checks then see as present.
        if (!TextUtils.isEmpty(vendor_software_version) && !TextUtils.isEmpty(yugong_software_version)) {
            vendor_software_version = "_" + vendor_software_version;
        }
        if (!TextUtils.isEmpty(vendor_firmware_version)
                && (!TextUtils.isEmpty(yugong_software_version) || !TextUtils.isEmpty(vendor_software_version))) {
            vendor_firmware_version = "_" + vendor_firmware_version;
        }
        return yugong_software_version + vendor_software_version + vendor_firmware_version
                + (!TextUtils.isEmpty(vendor_system_version) && (!TextUtils.isEmpty(yugong_software_version)
                || !TextUtils.isEmpty(vendor_software_version) || !TextUtils.isEmpty(vendor_firmware_version))
                ? "_" + vendor_system_version : vendor_system_version);
    }

    /**
     * DrawTrack and RobotPoint are always copied. The Base64 traces are decoded only when both
     * strings are non-empty. Points, time and count are set only when the decoded X and Y arrays
     * have equal length, so mismatched traces leave the bean without points.
     */
    public static GyroBean buildGyroBean(RobotInfo info) {
        String pointXStr = info.getRobotX();
        String pointYStr = info.getRobotY();
        int pointNum = info.getPointNum();
        GyroBean gyroBean = new GyroBean();
        gyroBean.setDrawTrack(info.isDrawTrack());
        gyroBean.setRobotPoint(info.getRobotPoint());
        if (TextUtils.isEmpty(pointXStr) || TextUtils.isEmpty(pointYStr)) {
            return gyroBean;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
        // catches it.
        byte[] pointXbyte = Base64.decode(pointXStr, Base64.DEFAULT);
        byte[] pointYbyte = Base64.decode(pointYStr, Base64.DEFAULT);
        if (pointXbyte.length == pointYbyte.length) {
            gyroBean.setPointX(pointXbyte);
            gyroBean.setPointY(pointYbyte);
            gyroBean.setTime(info.getCleanTime());
            gyroBean.setPointNum(pointNum);
        }

        return gyroBean;
    }

    public static WallBean buildWallBean(RobotInfo info) {
        String wall_line_x = info.getWall_line_x();
        String wall_line_y = info.getWall_line_y();
        String wall_rect_x = info.getWall_rect_x();
        String wall_rect_y = info.getWall_rect_y();
        WallBean wallBean = new WallBean();
        if (!TextUtils.isEmpty(wall_line_x) && !TextUtils.isEmpty(wall_line_x)) {
            byte[] wallLineXBytes = Base64.decode(wall_line_x, Base64.DEFAULT);
            byte[] wallLineYBytes = Base64.decode(wall_line_y, Base64.DEFAULT);

            // Mismatched line byte lengths leave the line fields unset instead of storing unpaired
            // coordinates.
            if (wallLineXBytes.length == wallLineYBytes.length) {
                wallBean.setWall_line_x(wallLineXBytes);
                wallBean.setWall_line_y(wallLineYBytes);
            }
        }
        // Both rectangle strings must be non-empty, and their decoded lengths must match, before
        // any rectangle data is stored.
        if (!TextUtils.isEmpty(wall_rect_x) && !TextUtils.isEmpty(wall_rect_y)) {
            byte[] wallRectXBytes = Base64.decode(wall_rect_x, Base64.DEFAULT);
            byte[] wallRectYBytes = Base64.decode(wall_rect_y, Base64.DEFAULT);

            if (wallRectXBytes.length == wallRectYBytes.length) {
                wallBean.setWall_rect_x(wallRectXBytes);
                wallBean.setWall_rect_y(wallRectYBytes);
            }
        }
        // The remaining fields come straight from the RobotInfo getters, so nulls left by
        // applyStatusExtras reach the bean as null.
        wallBean.setVirtual_line_info(info.getVirtual_line_info());
        wallBean.setVirtual_rect_info(info.getVirtual_rect_info());
        wallBean.setForbidden_rect_info(info.getForbidden_rect_info());
        wallBean.setForbidden_zone_x(info.getForbidden_zone_x());
        wallBean.setForbidden_zone_y(info.getForbidden_zone_y());
        wallBean.setPlanning_rect_x(info.getPlanning_rect_x());
        wallBean.setPlanning_rect_y(info.getPlanning_rect_y());
        wallBean.setLaser_wall_line_x(info.getLaser_wall_line_x());
        wallBean.setLaser_wall_line_y(info.getLaser_wall_line_y());

        return wallBean;
    }

    /**
     * Merges one map notification into an existing bean, or into a new one when null, keyed by map
     * version so X and Y traces from different versions are not paired.
     */
    public static GyroBean fillGyroBean(MapInfo mapInfo, GyroBean gyroBean) {
        if (gyroBean == null) {
            gyroBean = new GyroBean();
        }
        // Concatenating with "" turns a null coordinate into the text "null" before decoding.
        String pointXStr = "" + mapInfo.getRobot_x();
        String pointYStr = "" + mapInfo.getRobot_y();
        int pointNum = mapInfo.getPoint_num();
        Logger.d("MapInfo处理字符串", pointXStr + "----" + pointYStr);
        // Both strings are decoded before the version check, so malformed Base64 throws even when
        // the version turns out to be 0.
        byte[] pointXbyte = Base64.decode(pointXStr, Base64.DEFAULT);
        byte[] pointYbyte = Base64.decode(pointYStr, Base64.DEFAULT);
        // Clean time and point count are updated on every path, including the zero-version early
        // return.
        gyroBean.setTime(mapInfo.getClean_time());
        gyroBean.setPointNum(pointNum);
        int mapVersion = mapInfo.getMap_version();
        // Returns before the notify type is read, with both traces emptied and the stored version
        // reset to 0.
        if (mapVersion == 0) {//没数据
            gyroBean.setMap_version(mapVersion);
            gyroBean.setPointX(new byte[]{});
            gyroBean.setPointY(new byte[]{});
            return gyroBean;
        }
        // Switching on a null notify string throws NullPointerException; an unlisted type leaves
        // both traces as they were. Example: a bean at version 5 receiving map_x_update for
        // version 6 moves to version 6, takes the new X and empties Y.
        switch (mapInfo.getNotify_Info()) {
            case "map_x_update":
                if (mapVersion == gyroBean.getMap_version()) { //更新地图版本号一致，直接更新x
                    gyroBean.setPointX(pointXbyte);
                } else { //当前版本不一致，更新x，y
                    gyroBean.setMap_version(mapVersion);
                    gyroBean.setPointX(pointXbyte);
                    gyroBean.setPointY(new byte[]{});
                }
                break;
            case "map_update": //更新xy一起
                gyroBean.setMap_version(mapVersion);
                gyroBean.setPointX(pointXbyte);
                gyroBean.setPointY(pointYbyte);
                break;
            case "map_y_update":
                if (mapVersion == gyroBean.getMap_version()) { //更新地图版本号一致，直接更新y
                    gyroBean.setPointY(pointYbyte);
                } else { //当前版本不一致，更新x，y
                    gyroBean.setMap_version(mapVersion);
                    gyroBean.setPointY(pointYbyte);
                    gyroBean.setPointX(new byte[]{});
                }
                break;
        }
        return gyroBean;
    }

    /**
     * Applies a full shadow state: nearly every field is overwritten, with defaults for absent
     * keys, unlike applyDesiredState which touches only keys present. A null shadow object throws
     * inside the try and is only logged.
     */
    public static void applyShadowState(RobotInfo robotInfo, JSONObject shadowDesired) {
        if(robotInfo == null){
            return;
        }
        try {
            String connectedStr = shadowDesired.optString("connected");
            Contact contact = robotInfo.getContact();
            // Only the text "true", in any case, or a JSON true marks the robot connected and
            // stops the display animation.
            if (connectedStr.equalsIgnoreCase("true")) {
                contact.setStatus(500);
                robotInfo.setDisplayAnim(false);
            } else {
                // Any other value, absent included, sets 100, which the status-text helpers treat
                // as their offline branch.
                contact.setStatus(100);
            }
            com.selrelor.redmond.model.RobotStatus mRobotStatus = robotInfo.getmRobotStatus();
            // A new RobotStatus is attached only at the end, so an exception part-way leaves it
            // detached and robotInfo keeps its previous status object.
            if (mRobotStatus == null) {
                mRobotStatus = new com.selrelor.redmond.model.RobotStatus();
            }
            String working_status = shadowDesired.optString("working_status", "");
            robotInfo.setWorking_status_str(working_status);
            robotInfo.setReported_working_status_str(working_status);
            robotInfo.setExtend_function_flag(shadowDesired.optInt("extend_function_flag", 0));
            String save_map = shadowDesired.optString("save_map", "");
            String hardware_platform = shadowDesired.optString("hardware_platform", "");
            String tutk_uid = shadowDesired.optString("tutk_uid", "");
            String tutk_secret = shadowDesired.optString("tutk_secret", "");
            robotInfo.setTutk_uid(tutk_uid);
            robotInfo.setTutk_secret(tutk_secret);
            String undisturb_mode = shadowDesired.optString("undisturb_mode");
            String version_info = shadowDesired.optString("version_info");
            String voicepack_id = shadowDesired.optString("voicepack_id");
            robotInfo.setDevice_2_app_proto_version(shadowDesired.optString("device_2_app_proto_version"));
            String workingStatusStr = shadowDesired.optString("working_status", "");
            String errKind = shadowDesired.optString("error_info", "");
            int batteryStatus = shadowDesired.optInt("battery_level", 0);
            String appointFan = shadowDesired.optString("fan_status", "");
            String appointWater = shadowDesired.optString("water_level", "");
            String tabWater = shadowDesired.optString("water_tank_shift", "");
            String sound_switch = shadowDesired.optString("voice_switch", "");
            // Absent volume is stored as 0; applyDesiredState instead uses -1 to mean "leave
            // unchanged".
            int volume = shadowDesired.optInt("volume");
            boolean ridgeStatus = shadowDesired.optBoolean("over_ridge", false);
            boolean goOnStatus = shadowDesired.optBoolean("continue_clean", false);
            // A missing fan status is "" here, which toSpeedCode turns into -1, and -1 is stored
            // in both fan fields.
            int appointSpeedCode = toSpeedCode(appointFan);
            String ground_detect = shadowDesired.optString("cliff_detect");
            mRobotStatus.setRobotFanStatus(appointSpeedCode);
            robotInfo.setReported_fan_status(appointSpeedCode);
            // A missing error_info is "" and becomes error code 0.
            int preErrorCode = toErrorCode(errKind);
            mRobotStatus.setRobotError(preErrorCode);
            mRobotStatus.setRobotPower(batteryStatus);
            // Same active/inactive split as setWorkingStatus; reported_working_status below keeps
            // the specific code, not the folded WORKING.
            int preStatusCode = toWorkStatusCode(workingStatusStr);
            if (isActiveStatus(preStatusCode)) {
                mRobotStatus.setRobotStatus(RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code);
                mRobotStatus.setRobotPathStatus(preStatusCode);
            } else {
                mRobotStatus.setRobotStatus(preStatusCode);
                mRobotStatus.setRobotPathStatus(preStatusCode);
            }
            robotInfo.setReported_working_status(preStatusCode);
            mRobotStatus.setWater_level_tab(tabWater);
            // The tab water tank counts as present exactly when water_tank_shift is non-empty.
            mRobotStatus.setHasTabWaterTank(!TextUtils.isEmpty(tabWater));
            robotInfo.setReported_water_level_tab(tabWater);

            mRobotStatus.setWater_level(appointWater);
            robotInfo.setReported_water_level(appointWater);

            mRobotStatus.setVoice_switch(sound_switch);
            robotInfo.setReported_voice_switch(sound_switch);

            mRobotStatus.setVolume(volume);
            mRobotStatus.setOver_ridge(ridgeStatus);
            mRobotStatus.setContinue_clean(goOnStatus);
            mRobotStatus.setGroundDetect(ground_detect);

            robotInfo.setVoicepack_id(voicepack_id);
            robotInfo.setVersion_info(version_info);
            robotInfo.setUndisturb_mode(undisturb_mode);
            robotInfo.setSave_map(save_map);
            robotInfo.setHardware_platform(hardware_platform);
            String x_str = shadowDesired.optString("robot_x", "");
            String y_str = shadowDesired.optString("robot_y", "");
            int cleanTime = shadowDesired.optInt("clean_time", 0);
            int point_num = shadowDesired.optInt("point_num", 0);

            robotInfo.setRobotX(x_str);
            robotInfo.setRobotY(y_str);
            robotInfo.setPointNum(point_num);
            robotInfo.setCleanTime(cleanTime);
            mRobotStatus.setCleanTime(cleanTime);

            // Runs before the status object is attached; any exception it throws is caught by the
            // surrounding try.
            applyStatusExtras(robotInfo, mRobotStatus, shadowDesired);
            JSONObject proto_info_json = shadowDesired.optJSONObject("device_2_app_proto_info");
            ProtoInfo protoInfo = null;
            // Without the nested proto object, protoInfo stays null and replaces any ProtoInfo
            // stored earlier.
            if (proto_info_json != null) {
                protoInfo = new ProtoInfo();
                protoInfo.setMapdata_src(proto_info_json.optString("mapdata_src"));
                protoInfo.setDirection_ctl(proto_info_json.optString("direction_ctl"));
                protoInfo.setMapdata_info(proto_info_json.optString("mapdata_info"));
                protoInfo.setVirtual_wall_ctl(proto_info_json.optString("virtual_wall_ctl"));
            }
            robotInfo.setProtoInfo(protoInfo);

            robotInfo.setmRobotStatus(mRobotStatus);
        } catch (Exception e) {
            Log.e("shadow解析有误",e.getMessage());
        }

    }

    /**
     * Overwrites map, wall, path and version fields on every call. Absent array keys become null
     * here because toFloatArray(null), optFloatArray and optIntArray all return null for them,
     * clearing earlier values.
     */
    private static void applyStatusExtras(RobotInfo robotInfo, RobotStatus robotStatus, JSONObject shadowDesired) throws JSONException {
        String mapResearchComplete = shadowDesired.optString("map_research_completed", "false");

        String virtual_wall_line_x = shadowDesired.optString("virtual_wall_line_x", "");
        String virtual_wall_line_y = shadowDesired.optString("virtual_wall_line_y", "");
        int virtual_wall_line_point_num = shadowDesired.optInt("virtual_wall_line_point_num", 0);
        String virtual_wall_rect_x = shadowDesired.optString("virtual_wall_rect_x", "");
        String virtual_wall_rect_y = shadowDesired.optString("virtual_wall_rect_y", "");
        int virtual_wall_rect_point_num = shadowDesired.optInt("virtual_wall_rect_point_num", 0);
        double clean_area = shadowDesired.optDouble("clean_area", 0);

        float[] goto_point = optFloatArray(shadowDesired, "goto_point");
        float[] charger_point = optFloatArray(shadowDesired, "charger_point");
        String goto_path_x = shadowDesired.optString("goto_path_x", "");
        String goto_path_y = shadowDesired.optString("goto_path_y", "");
        int[] ul_pos = optIntArray(shadowDesired, "ul_pos");
        int[] dr_pos = optIntArray(shadowDesired, "dr_pos");
        String map_data = shadowDesired.optString("map_data", "");
        int full_map_version = shadowDesired.optInt("full_map_version", 0);
        String yugong_software_version = shadowDesired.optString("yugong_software_version", "");
        String vendor_software_version = shadowDesired.optString("vendor_software_version", "");
        String vendor780_software_version = shadowDesired.optString("vendor780_software_version", "");
        String vendor_firmware_version = shadowDesired.optString("vendor_firmware_version", "");
        String vendor_system_version = shadowDesired.optString("vendor_system_version", "");
        int current_status_percentage = shadowDesired.optInt("current_status_percentage", 0);
        JSONArray forbid_zone_x = shadowDesired.optJSONArray("forbidden_zone_x");
        JSONArray forbid_zone_y = shadowDesired.optJSONArray("forbidden_zone_y");
        JSONArray plan_rect_x = shadowDesired.optJSONArray("planning_rect_x");
        JSONArray plan_rect_y = shadowDesired.optJSONArray("planning_rect_y");
        JSONArray laser_wall_line_x = shadowDesired.optJSONArray("laser_wall_line_x");
        JSONArray laser_wall_line_y = shadowDesired.optJSONArray("laser_wall_line_y");
        JSONArray laser_goto_path_x = shadowDesired.optJSONArray("laser_goto_path_x");
        JSONArray laser_goto_path_y = shadowDesired.optJSONArray("laser_goto_path_y");
        JSONArray mop_forbidden_zone_x = shadowDesired.optJSONArray("mop_forbidden_zone_x");
        JSONArray mop_forbidden_zone_y = shadowDesired.optJSONArray("mop_forbidden_zone_y");
        boolean DrawTrack = shadowDesired.optBoolean("DrawTrack", true);
        JSONArray robotPointJson = shadowDesired.optJSONArray("RobotPoint");
        robotInfo.setCharger_point(charger_point);
        robotInfo.setGoto_point(goto_point);
        robotInfo.setUl_pos(ul_pos);
        robotInfo.setDr_pos(dr_pos);
        robotInfo.setMap_data(map_data);
        robotInfo.setFull_map_version(full_map_version);

        robotInfo.setWall_line_x(virtual_wall_line_x);
        robotInfo.setWall_line_y(virtual_wall_line_y);
        robotInfo.setWall_rect_x(virtual_wall_rect_x);
        robotInfo.setWall_rect_y(virtual_wall_rect_y);
        robotInfo.setWall_line_point_num(virtual_wall_line_point_num);
        robotInfo.setWall_rect_point_num(virtual_wall_rect_point_num);
        robotStatus.setClean_area(clean_area);
        robotInfo.setGoto_path_x(goto_path_x);
        robotInfo.setGoto_path_y(goto_path_y);
        // optString renders a JSON boolean true as "true", so both boolean and string forms are
        // accepted.
        robotStatus.setMap_research_completed(mapResearchComplete.equalsIgnoreCase("true"));
        robotInfo.setCurrent_status_percentage(current_status_percentage);
        robotInfo.setYugong_software_version(yugong_software_version);
        robotInfo.setVendor_software_version(vendor_software_version);
        robotInfo.setVendor780_software_version(vendor780_software_version);
        robotInfo.setVendor_firmware_version(vendor_firmware_version);
        robotInfo.setVendor_system_version(vendor_system_version);
        List<Integer> robotPosition = null;
        // At least two entries are required and only the first two are kept: [12, 34, 56] gives
        // [12, 34]; fewer entries store null.
        if (robotPointJson != null && robotPointJson.length() >= 2) {
            robotPosition = new ArrayList<Integer>();
            robotPosition.add(robotPointJson.optInt(0));
            robotPosition.add(robotPointJson.optInt(1));
        }
        robotInfo.setRobotPoint(robotPosition);
        robotInfo.setDrawTrack(DrawTrack);
        robotInfo.setForbidden_zone_x(toFloatArray(forbid_zone_x));
        robotInfo.setForbidden_zone_y(toFloatArray(forbid_zone_y));
        robotInfo.setPlanning_rect_x(toFloatArray(plan_rect_x));
        robotInfo.setPlanning_rect_y(toFloatArray(plan_rect_y));
        robotInfo.setLaser_wall_line_x(toFloatArray(laser_wall_line_x));
        robotInfo.setLaser_wall_line_y(toFloatArray(laser_wall_line_y));
        robotInfo.setLaser_goto_path_x(toFloatArray(laser_goto_path_x));
        robotInfo.setLaser_goto_path_y(toFloatArray(laser_goto_path_y));
        robotInfo.setMop_forbidden_zone_x(toFloatArray(mop_forbidden_zone_x));
        robotInfo.setMop_forbidden_zone_y(toFloatArray(mop_forbidden_zone_y));

        robotInfo.setVirtual_line_info(optIntArray(shadowDesired, "virtual_line_info"));
        robotInfo.setVirtual_rect_info(optIntArray(shadowDesired, "virtual_rect_info"));
        robotInfo.setForbidden_rect_info(optIntArray(shadowDesired, "forbidden_rect_info"));

    }

    /**
     * An absent or non-array key makes optJSONArray return null, the length call then throws, and
     * the catch turns that into a null result.
     */
    private static float[] optFloatArray(JSONObject jsonObject,String key){
        try {
            JSONArray array = jsonObject.optJSONArray(key);
            float[] resultArray = new float[array.length()];
            for(int i = 0; i < array.length(); i++){
                resultArray[i] = (float) array.optDouble(i);
            }
            return resultArray;
        }catch (Exception e){
            return null;
        }
    }
    /**
     * Same null-on-absence behaviour as optFloatArray; non-numeric entries become 0.
     */
    private static int[] optIntArray(JSONObject jsonObject,String key){
        try {
            JSONArray array = jsonObject.optJSONArray(key);
            int[] resultArray = new int[array.length()];
            for(int i = 0; i < array.length(); i++){
                resultArray[i] = array.optInt(i);
            }
            return resultArray;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Copies seven status fields and the battery level into the existing RobotStatus; status and
     * path codes stay untouched. Nothing happens when either argument is null or info has no
     * status.
     */
    public static void copyStatus(RobotInfo info, RobotStatus robotStatus){
        if(info == null || robotStatus == null){
            return;
        }
        RobotStatus oldStatus = info.getmRobotStatus();
        if(oldStatus == null){
            return;
        }
        oldStatus.setVoice_switch(robotStatus.getVoice_switch());
        oldStatus.setContinue_clean(robotStatus.isContinue_clean());
        oldStatus.setOver_ridge(robotStatus.isOver_ridge());
        oldStatus.setVolume(robotStatus.getVolume());
        oldStatus.setWater_level(robotStatus.getWater_level());
        oldStatus.setRobotError(robotStatus.getRobotError());
        oldStatus.setRobotFanStatus(robotStatus.getRobotFanStatus());
        // getmRobotStatus returns oldStatus here, so this sets the power on the same object as the
        // lines above.
        info.getmRobotStatus().setRobotPower(robotStatus.getRobotPower());
    }

    /**
     * Compares dot-separated parts numerically and returns true when currentVersion is greater
     * than or equal to newVersion: "1.10" vs "1.9" is true, "1.2" vs "1.2.0" is equal and true.
     * Empty current gives false; a null newVersion throws and is caught as false.
     */
    public static boolean isVersionNewer(String currentVersion, String newVersion) {
        try {
            if (TextUtils.isEmpty(currentVersion)) {
                return false;
            }
            if (currentVersion.equals(newVersion)) {
                return true;
            }
            String[] currentSplit = currentVersion.split("\\.");
            String[] newSplit = newVersion.split("\\.");
            int maxLen = Math.max(currentSplit.length, newSplit.length);
            for (int i = 0; i < maxLen; i++) {
                int pre = 0;
                // Missing or empty parts on the current side count as 0; on the new side only
                // missing parts do, since an empty part reaches parseInt("") and ends in the
                // catch.
                if (i >= currentSplit.length || "".equals(currentSplit[i])) {
                    pre = 0;
                } else {
                    // parseLeadingDigits keeps the first digit run of each part, so "3rc1"
                    // compares as 3.
                    pre = Integer.parseInt(parseLeadingDigits(currentSplit[i]));
                }
                int next = 0;
                if (i >= newSplit.length) {
                    next = 0;
                } else {
                    next = Integer.parseInt(parseLeadingDigits(newSplit[i]));
                }
                if (pre != next) {
                    return pre > next ? true: false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveWifiPassword(String ssid, String password) {
        // The key is "wifi_with_pas" plus the SSID; restoreWifiPassword reads the same key, so the
        // two must change together.
        AccountManager.getInstance().putString("wifi_with_pas" + ssid, password);
    }

    /**
     * Parses only the first character: "7abc" gives 7; empty, null or non-digit input prints a
     * stack trace and gives 0.
     */
    public static int getFirstDigit(String numStr) {
        try {
            return Integer.parseInt(numStr.substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Checks in order: contact status 100 or 200, then a missing RobotStatus, then the status
     * code. While working, the path status chooses a mode label; while charging, power at exactly
     * 100 switches to the finished label. Codes not handled here fall through to
     * getStatusTextByCode.
     */
    public static String getStatusText(RobotInfo robotInfo, Context context) {
        com.selrelor.redmond.model.RobotStatus status = robotInfo.getmRobotStatus();
        int statusCode = status == null ? 0 : robotInfo.getmRobotStatus().getRobotStatus();
        int power = status == null ? 0 : robotInfo.getmRobotStatus().getRobotPower();
        if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200) {
            return context.getResources().getString(R.string.robot_status_offline);
        } else {
            if (status == null) {
                return context.getResources().getString(R.string.robot_status_querying);
            } else {
                if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code) {
                    return RobotNotifyBuilder.getErrorMessage(status.getRobotError(), context.getResources().getString(R.string.robot_status_error));
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code) {
                    String workingStatus = context.getResources().getString(R.string.robot_status_hard_working);
                    // Path Z shows the z_clean label here, whereas getErrorText shows plan_clean
                    // for the same path.
                    if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_Z.code) {
                        workingStatus = context.getResources().getString(R.string.z_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_FIXED.code) {
                        workingStatus = context.getResources().getString(R.string.spot_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_EDGE.code) {
                        workingStatus = context.getResources().getString(R.string.edge_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_AUTO.code) {
                        workingStatus = context.getResources().getString(R.string.auto_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_MOPPING.code) {
                        workingStatus = context.getResources().getString(R.string.mopping_clean);
                    }
                    return workingStatus;
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
                    return context.getResources().getString(R.string.robot_status_over);
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code) {
                    return context.getResources().getString(power != 100 ? R.string.robot_status_seat : R.string.robot_status_over);
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code) {
                    return context.getResources().getString(power != 100 ? R.string.robot_status_direct : R.string.robot_status_over);
                } else {
                    return getStatusTextByCode(robotInfo, context);
                }
            }
        }
    }

    /**
     * Uses the s_offline string for status 100 or 200 and hands everything else with a RobotStatus
     * to getWifiStatusText.
     */
    public static String getStatusLabel(RobotInfo robotInfo, Context context) {
        com.selrelor.redmond.model.RobotStatus status = robotInfo.getmRobotStatus();
        if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200) {
            return context.getResources().getString(R.string.s_offline);
        }
        if (status == null) {
            return context.getResources().getString(R.string.robot_status_querying);
        } else {
            return getWifiStatusText(robotInfo, context);
        }
    }

    /**
     * Simple Wi-Fi and RV66x robots use RobotCtrlMode codes; all others go to getChatStatusText,
     * which reads CleanStatus ordinals, so the right branch depends on how the status was stored.
     */
    private static String getWifiStatusText(RobotInfo robotInfo, Context context) {
        String thingName = robotInfo.getContact().getJID();
        String workingStatus = "";
        // The model test uses the thing name while the stub checks below use the contact JID.
        if (robotInfo.isSimpleWifi() || isRv66xModel(robotInfo.getThing_Name())) {
            if (isOldModel(thingName) || isGuestDevice(thingName) || isDemoDevice(thingName)) {
                workingStatus = context.getResources().getString(robotInfo.getmRobotStatus().isOn_off() ? R.string.on : R.string.off);
            } else if (isHiddenDevice(thingName)) {
                workingStatus = context.getResources().getString(RobotCtrlCommand.ROBOT_IS_OFF.value.equalsIgnoreCase(robotInfo.getWorking_status_str()) ? R.string.off : R.string.on);
            } else {
                workingStatus = getStatusTextByCode(robotInfo, context);
            }
        } else {
            workingStatus = getChatStatusText(robotInfo, context);
        }
        return workingStatus;
    }

    /**
     * Expects a non-null RobotStatus. Codes are tested first and isUpgrading only after none
     * matched, so an upgrading robot with a known code shows that code's label. Anything left
     * shows the guarding label.
     */
    private static String getStatusTextByCode(RobotInfo robotInfo, Context context) {
        int statusCode = robotInfo.getmRobotStatus().getRobotStatus();
        if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code) {
            return context.getResources().getString(R.string.robot_status_error);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_LOWPOWER.code) {
            return context.getResources().getString(R.string.robot_status_low_power);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code) {
            return context.getResources().getString(R.string.robot_status_hard_working);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
            return context.getResources().getString(R.string.robot_status_over);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code || statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code) {
            int power = robotInfo.getmRobotStatus().getRobotPower();
            // Only models that are neither secondary nor RV66x switch to the finished label at
            // power 100.
            if (!isSecondaryDevice(robotInfo.getThing_Name()) && !isRv66xModel(robotInfo.getThing_Name())) {
                return context.getResources().getString(power != 100 ? R.string.robot_status_charging : R.string.robot_status_over);
            }
            return context.getResources().getString(R.string.robot_status_charging);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            return context.getResources().getString(R.string.robot_status_charge);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_STOP.code) {
            return context.getResources().getString(R.string.robot_status_sleep);
        } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CTRL.code) {
            return context.getResources().getString(R.string.robot_status_ctrl);
        } else if (statusCode == RobotCtrlMode.ROBOT_LOCATION_ALARM.code) {
            return context.getResources().getString(R.string.positioning_robot);
        } else if (isUpgrading(robotInfo)) {
            return context.getResources().getString(R.string.updating);
        } else {
            return context.getResources().getString(R.string.robot_status_guarding);
        }
    }

    /**
     * Uses the localized space string as separator.
     */
    public static String getRepeatText(List<Integer> repeatDay, Context context, int repeatTag) {
        return getRepeatTextWithSep(repeatDay, context, repeatTag, context.getString(R.string.space));
    }

    /**
     * Special cases are tested in order: repeatTag 1, all seven days, exactly days 1 and 7, five
     * days without 1 or 7, and no days. Any other list names each day in list order. A null list
     * throws unless repeatTag is 1.
     */
    public static String getRepeatTextWithSep(List<Integer> repeatDay, Context context, int repeatTag, String separator) {
        if (repeatTag == 1) {
            return context.getString(R.string.bespoke_once);
        }
        if (repeatDay.size() == 7) {
            return context.getResources().getStringArray(R.array.bespokeAdd_day)[0];
        }
        if (repeatDay.size() == 2 && repeatDay.contains(1) && repeatDay.contains(7)) {
            return context.getString(R.string.bespoke_freeday);
        }
        if (repeatDay.size() == 5 && !repeatDay.contains(1) && !repeatDay.contains(7)) {
            return context.getString(R.string.bespoke_workday);
        }
        if (repeatDay.size() == 0) {
            return context.getString(R.string.bespoke_not_setting);
        }
        // Day values map to name slots through this table: 2 to 7 map to slots 0 to 5 and 1 maps
        // to slot 6, so [2,4] names slots 0 and 2. The modulo keeps non-negative values in range;
        // negative values throw.
        int[] portableRepeats = {0, 6, 0, 1, 2, 3, 4, 5};
        String[] weekNames = context.getResources().getStringArray(R.array.bespoke_show_day);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < repeatDay.size(); i++) {
            int idx = repeatDay.get(i) % portableRepeats.length;
            builder.append(weekNames[portableRepeats[idx]]);
            if (i != repeatDay.size() - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Empty device id or null view returns early. The 650 prefix is tested first and only four
     * model groups have images, so any other device keeps its current image.
     */
    public static void setRobotImage(Context context, String deviceId, ImageView imageView, TextView textTM) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (imageView == null) {
            return;
        }

        if (startsWithAnyModel(deviceId, RobotModel.ROBOT_RV_R650S)) {
            imageView.setImageResource(R.drawable.img_config_r650s_2);

        } else if (startsWithAnyModel(deviceId, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S)) {
            imageView.setImageResource(R.drawable.img_config_r620s);
        } else if (startsWithAnyModel(deviceId, RobotModel.ROBOT_RV_R640S)) {
            imageView.setImageResource(R.drawable.img_config_r640s);
        } else if (startsWithAnyModel(deviceId, RobotModel.ROBOT_RV_R660S)) {
            imageView.setImageResource(R.drawable.img_config_r660s);
        }
    }

    public static void clearRobotImage(Context context, String deviceId, ImageView imageView, TextView textTM) {
    }

    /**
     * Follows getStatusText with more path labels. RV670 and RV660 errors show the generic error
     * text instead of the specific message. Secondary and RV66x robots always show the seat or
     * direct charging label. Some raw status strings are tested after the codes.
     */
    public static String getErrorText(RobotInfo robotInfo, Context context) {
        com.selrelor.redmond.model.RobotStatus status = robotInfo.getmRobotStatus();
        int statusCode = status == null ? 0 : robotInfo.getmRobotStatus().getRobotStatus();
        int power = status == null ? 0 : robotInfo.getmRobotStatus().getRobotPower();
        if (robotInfo.getContact().getStatus() == 100 || robotInfo.getContact().getStatus() == 200) {
            return context.getResources().getString(R.string.robot_status_offline);
        } else {
            if (status == null) {
                return context.getResources().getString(R.string.robot_status_querying);
            } else {
                if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code) {
                    String errorText = RobotNotifyBuilder.getErrorMessage(status.getRobotError(), context.getResources().getString(R.string.robot_status_error));
                    // For these two models the specific message built above is replaced by the
                    // generic error string.
                    if (startsWithAnyModel(robotInfo.getThing_Name(), RobotModel.ROBOT_RV_R670S, RobotModel.ROBOT_RV_R660S)) {
                        errorText = context.getResources().getString(R.string.robot_status_error);
                    }
                    return errorText;
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code) {
                    String workingStatus = context.getResources().getString(R.string.robot_status_hard_working);
                    if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_FIXED.code) {
                        if(!isRv66xModel(robotInfo.getThing_Name())){
                            workingStatus = context.getResources().getString(R.string.spot_clean);
                        } else {
                            workingStatus = context.getResources().getString(R.string.partial_cleaning);
                        }
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_EDGE.code) {
                        workingStatus = context.getResources().getString(R.string.edge_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_MOPPING.code) {
                        workingStatus = context.getResources().getString(R.string.mopping_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_Z.code) {
                        workingStatus = context.getResources().getString(R.string.plan_clean);
                    }else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_CTRL_MODE_ROOM.code) {
                        workingStatus = context.getResources().getString(R.string.single_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.PLANNING_RECT.code) {
                        workingStatus = context.getResources().getString(R.string.rect_plan_clean);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.PLANNING_LOCATION.code) {
                        // The PLANNING_LOCATION label depends on the contact JID prefix, not the
                        // thing name used by the other model checks.
                        workingStatus = (startsWithAnyModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_RV_R670S, RobotModel.ROBOT_RV_R660S)) ? context.getResources().getString(R.string.to_which) : context.getResources().getString(R.string.sweep_which);
                    } else if (robotInfo.getmRobotStatus().getRobotPathStatus() == RobotCtrlMode.ROBOT_EDGE_DETECT.code) {
                        workingStatus = context.getResources().getString(R.string.edge_detect);
                    }
                    return workingStatus;
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGE_OVER.code) {
                    return context.getResources().getString(R.string.robot_status_over);
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING.code) {
                    if (isSecondaryDevice(robotInfo.getThing_Name()) || isRv66xModel(robotInfo.getThing_Name())) {
                        return context.getResources().getString(R.string.robot_status_seat);
                    } else {
                        return context.getResources().getString(power != 100 ? R.string.robot_status_seat : R.string.robot_status_over);
                    }
                } else if (statusCode == RobotCtrlMode.ROBOT_WORK_STATUS_CHARGING2.code) {
                    if (isSecondaryDevice(robotInfo.getThing_Name()) || isRv66xModel(robotInfo.getThing_Name())) {
                        return context.getResources().getString(R.string.robot_status_direct);
                    } else {
                        return context.getResources().getString(power != 100 ? R.string.robot_status_direct : R.string.robot_status_over);
                    }
                } else if (statusCode == RobotCtrlMode.ROBOT_LOCATION_ALARM.code) {
                    return context.getResources().getString(R.string.positioning_robot);
                } else if (statusCode == RobotCtrlMode.ROBOT_CTRL_STOP.code) {
                    return context.getResources().getString(R.string.robot_status_ctrl);
                } else if (RobotCtrlCommand.UNREACHABLE.value.equalsIgnoreCase(robotInfo.getWorking_status_str())) {
                    return context.getResources().getString(R.string.unreachable);
                } else if (RobotCtrlCommand.REACHABLE.value.equalsIgnoreCase(robotInfo.getWorking_status_str())) {
                    return context.getResources().getString(R.string.reachable);
                } else {
                    return getStatusTextByCode(robotInfo, context);
                }
            }
        }
    }

    /**
     * Returns null unless a RobotStatus exists and its code is the error code.
     */
    public static String getErrorMessageForStatus(RobotInfo robotInfo, Context context) {
        com.selrelor.redmond.model.RobotStatus robotStatus = robotInfo.getmRobotStatus();
        if (robotStatus == null) {
            return null;
        }
        if (robotStatus.getRobotStatus() != RobotCtrlMode.ROBOT_WORK_STATUS_ERROR.code) {
            return null;
        }
        return RobotNotifyBuilder.getErrorMessage(robotStatus.getRobotError(), context.getResources().getString(R.string.robot_status_error));
    }

    /**
     * Splits on listSeparator, parses each item and sorts the list. A bad item aborts the loop and
     * the exception is ignored, so "3,1,x,2" returns [3,1] unsorted. Input that
     * CommonUtils.isNotEmpty rejects yields an empty list.
     */
    public static List<Integer> parseIntList(String data) {
        List<Integer> result = new ArrayList<Integer>();
        if (CommonUtils.isNotEmpty(data)) {
            try {
                String[] items = data.split(listSeparator);
                for (String s : items) {
                    result.add(Integer.valueOf(s));
                }
                ListUtils.sort(result);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * [1,3,5] gives "1,3,5" and an empty list gives ""; a null list throws.
     */
    public static String joinIntList(List<Integer> integerList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < integerList.size(); i++) {
            builder.append(integerList.get(i));
            if (i != integerList.size() - 1) {
                builder.append(listSeparator);
            }
        }
        return builder.toString();
    }

    /**
     * Open networks are skipped. A stored non-empty password is filled in and the cursor moved to
     * its end; otherwise the field is left as it is.
     */
    public static void restoreWifiPassword(String ssid, WifiSecurity wifiSecurity, EditText editText) {
        if (wifiSecurity != WifiSecurity.NONE) {
            String passWord = AccountManager.getInstance().getString("wifi_with_pas" + ssid, "");
            if (!TextUtils.isEmpty(passWord)) {
                editText.setText(passWord);
                editText.setSelection(editText.getText().toString().length());
            }
        }

    }

    public static String getAmPmLabel(Context context, int hours) {
        String[] ampmLabels = context.getResources().getStringArray(R.array.bespokeAdd_AMPM);
        // Hours 12 and above take the second label, and hours below 12 take the first.
        return ampmLabels[(hours >= 12) ? 1 : 0];
    }

    public static String hourModTwelve(int hours) {
        // No 12-hour adjustment: 12 gives "0", 13 gives "1", 0 gives "0".
        return String.valueOf(hours % 12);
    }

    public static void showView(View view) {
        if (view == null) {
            return;
        }
        showViewAnimated(view, true);
    }

    public static void showViewAnimated(View view, boolean isAnim) {
        if (null == view) {
            return;
        }
        // Slides from one view height above down to its own place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // fillAfter keeps the final position once the 500 ms animation ends; the listener receives
        // isAnim and the view.
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setAnimationListener(new HideOnEndListener(isAnim, view));
        view.startAnimation(animation);
        // The view becomes visible at once, so the slide is seen from its first frame.
        view.setVisibility(View.VISIBLE);
    }

    public static void hideViewAnimated(View view) {
        // Slides upward by the view's own height after a 2000 ms start delay; a null view throws.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(500);
        animation.setStartOffset(2000);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static String getAppLanguage() {
        // Read from the language string resource through the application singleton, so it follows
        // whichever resource set Android selected.
        return TApplication.getInstance().getString(R.string.language);
    }

    public static Html.ImageGetter createImageGetter(Context c) {
        return new DrawableImageGetter(c);
    }

    /**
     * Any of the three chatting states takes priority. The rest compares the code with CleanStatus
     * ordinals, and charging shows the finished label only at power exactly 100.
     */
    private static String getChatStatusText(RobotInfo robotInfo, Context context) {
        String workingStatus = "";
        int statusCode = robotInfo.getmRobotStatus().getRobotStatus();
        int chatStatus = robotInfo.getmRobotStatus().getRobotChatStatus();
        if (chatStatus == ChatStatus.ROBOT_CHATTING_AUDIO.ordinal() || chatStatus == ChatStatus.ROBOT_CHATTING_VIDEO.ordinal() || chatStatus == ChatStatus.ROBOT_CHATTING_AV.ordinal()) {
            workingStatus = context.getResources().getString(R.string.robot_status_chatting);
        } else if (statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal()) {
            workingStatus = context.getResources().getString(R.string.robot_status_error);
        } else if (statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_LOWPOWER.ordinal() || statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_WILL_SHUTDOWN.ordinal()) {
            workingStatus = context.getResources().getString(R.string.robot_status_low_power);
        } else if (statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_AUTOWORK.ordinal() || statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_EDGE.ordinal() || statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_FIXED.ordinal() || statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_Z_CLEAN.ordinal()) {
            workingStatus = context.getResources().getString(R.string.robot_status_hard_working);
        } else if (statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal()) {
            int power = robotInfo.getmRobotStatus().getRobotPower();
            workingStatus = context.getResources().getString(power == 100 ? R.string.robot_status_over : R.string.robot_status_charging);
        } else if (statusCode == CleanStatus.ROBOT_WORKING_CLEAN_STATUS_DORKING.ordinal()) {
            workingStatus = context.getResources().getString(R.string.robot_status_charge);
        } else if (isUpgrading(robotInfo)) {
            workingStatus = context.getResources().getString(R.string.updating);
        } else {
            workingStatus = context.getResources().getString(R.string.robot_status_guarding);
        }
        return workingStatus;
    }

    /**
     * Decodes UTF-8 and parses; malformed JSON or a null buffer yields an empty JSONObject, which
     * callers cannot tell apart from a real "{}".
     */
    public static JSONObject parseJsonBytes(byte[] processBuffer) {
        try {
            String payloadBuffer = new String(processBuffer, "UTF-8");
            return new JSONObject(payloadBuffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Decoded bytes take priority and are scaled by scale, after mirroring when isUpDown is set
     * and at least two resource ids are given. If decoding fails, the second resource is used in
     * the same case and otherwise the first. An empty resIds with failed decoding throws.
     */
    public static Bitmap decodeRobotBitmapScaled(Resources resources, byte[] imageBytes, boolean isUpDown, float scale, int... resIds) {
        Bitmap bitmap = BitmapUtil.decodeBytes(imageBytes);
        Bitmap result = null;
        if (bitmap != null) {
            if (isUpDown && resIds.length > 1) {
                result = BitmapUtil.mirror(bitmap);
                result = BitmapUtil.scale(result, scale);
            } else {
                result = BitmapUtil.scale(bitmap, scale);
            }
        } else if (isUpDown && resIds.length > 1) {
            result = BitmapFactory.decodeResource(resources, resIds[1]);
        } else {
            result = BitmapFactory.decodeResource(resources, resIds[0]);
        }
        return result;
    }

    public static Bitmap decodeRobotBitmap(Resources resources, byte[] imageBytes, boolean isUpDown, int... resIds) {
        // Fixed half-size scale.
        return decodeRobotBitmapScaled(resources, imageBytes, isUpDown, 0.5f, resIds);
    }

    /**
     * Applies a desired-state delta: most fields change only when their key is present and
     * non-empty, so earlier values survive. robotInfo and shadowDesired must be non-null.
     */
    public static void applyDesiredState(RobotInfo robotInfo, JSONObject shadowDesired) {
        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        if (robotStatus == null) {
            robotStatus = new RobotStatus();
        }
        String working_status = shadowDesired.optString("working_status", "");
        if (!TextUtils.isEmpty(working_status)) {
            robotInfo.setWorking_status_str(working_status);
        }
        String save_map = shadowDesired.optString("save_map", "");

        String undisturb_mode = shadowDesired.optString("undisturb_mode");
        // -1 marks an absent volume so the stored volume is left alone below.
        int volume = shadowDesired.optInt("volume", -1);
        String voicepack_id = shadowDesired.optString("voicepack_id");
        String workingStatusStr = shadowDesired.optString("working_status");

        String appointFan = shadowDesired.optString("fan_status", "");
        String appointWater = shadowDesired.optString("water_level", "");

        String tabWater = shadowDesired.optString("water_tank_shift", "");
        String sound_switch = shadowDesired.optString("voice_switch", "");
        String uv_lamp = shadowDesired.optString("uv_lamp");

        float[] goto_point = optFloatArray(shadowDesired, "goto_point");
        if (goto_point != null) {
            robotInfo.setGoto_point(goto_point);
        }
        if (!TextUtils.isEmpty(uv_lamp)) {
            robotInfo.setUv_lamp(uv_lamp);
        }
        boolean ymop_mode = shadowDesired.optBoolean("ymop_mode");
        // Unlike the neighbouring fields this is written on every call, and an absent key stores
        // false.
        robotInfo.setYmop_mode(ymop_mode);

        if (!TextUtils.isEmpty(appointWater)) {
            robotStatus.setWater_level(appointWater);
        }

        if (!TextUtils.isEmpty(tabWater)) {
            robotStatus.setWater_level_tab(tabWater);
        }

        if (!TextUtils.isEmpty(sound_switch)) {
            robotStatus.setVoice_switch(sound_switch);
        }

        if (!TextUtils.isEmpty(appointFan)) {
            int appointSpeedCode = toSpeedCode(appointFan);
            robotStatus.setRobotFanStatus(appointSpeedCode);
        }

        // Direction commands are still saved as the status string but leave the status codes
        // alone. Example: the ROBOT_CTRL_FRONT value changes working_status_str only.
        if (!TextUtils.isEmpty(workingStatusStr) && !isControlDirection(workingStatusStr)) {
            Logger.d("解析desired的状态字段_working_status = ", workingStatusStr);
            int preStatusCode = toWorkStatusCode(workingStatusStr);
            if (isActiveStatus(preStatusCode)) {
                robotStatus.setRobotStatus(RobotCtrlMode.ROBOT_WORK_STATUS_WORKING.code);
                robotStatus.setRobotPathStatus(preStatusCode);
            } else {
                robotStatus.setRobotStatus(preStatusCode);
                robotStatus.setRobotPathStatus(preStatusCode);
            }
        }

        try {
            // getBoolean throws on an absent key, which is swallowed so the old value stays;
            // optBoolean would have forced false.
            robotStatus.setOver_ridge(shadowDesired.getBoolean("over_ridge"));
        } catch (JSONException e) {
        }
        try {
            robotStatus.setContinue_clean(shadowDesired.getBoolean("continue_clean"));
        } catch (JSONException e) {
        }
        String ground_detect = shadowDesired.optString("cliff_detect");
        if (!TextUtils.isEmpty(ground_detect)) {
            robotStatus.setGroundDetect(ground_detect);
        }

        if (!TextUtils.isEmpty(voicepack_id)) {
            robotInfo.setVoicepack_id(voicepack_id);
        }
        if (volume != -1) {
            robotStatus.setVolume(volume);
        }

        if (!TextUtils.isEmpty(undisturb_mode)) {
            robotInfo.setUndisturb_mode(undisturb_mode);
        }
        if (!TextUtils.isEmpty(save_map)) {
            robotInfo.setSave_map(save_map);
        }

        // Zone and path arrays change only when their keys hold arrays.
        applyZoneArrays(robotInfo, shadowDesired);

        // Needed when a new RobotStatus was created above, since until now it was not attached to
        // robotInfo.
        robotInfo.setmRobotStatus(robotStatus);
    }

    /**
     * Bits 0x2 to 0x40 select names 0 to 5, and bit 0x1 selects name 6, appended last. Each name
     * is followed by the separator, trailing one included. Example: 0x3 gives name 0, separator,
     * name 6, separator. Higher bits are ignored.
     */
    public static String getRepeatDaysText(Context context, int topicCode) {
        String[] repeatStrArray = context.getResources().getStringArray(R.array.bespoke_show_day);
        String separator = context.getString(R.string.space);
        StringBuilder builder = new StringBuilder();
        if ((topicCode & 0X2) == 0X2) {
            builder.append(repeatStrArray[0]).append(separator);
        }
        if ((topicCode & 0X4) == 0X4) {
            builder.append(repeatStrArray[1]).append(separator);
        }
        if ((topicCode & 0X8) == 0X8) {
            builder.append(repeatStrArray[2]).append(separator);
        }
        if ((topicCode & 0X10) == 0X10) {
            builder.append(repeatStrArray[3]).append(separator);
        }
        if ((topicCode & 0X20) == 0X20) {
            builder.append(repeatStrArray[4]).append(separator);
        }
        if ((topicCode & 0X40) == 0X40) {
            builder.append(repeatStrArray[5]).append(separator);
        }
        if ((topicCode & 0X1) == 0X1) {
            builder.append(repeatStrArray[6]).append(separator);
        }
        return builder.toString();
    }

    private static String getTemperText(Context context) {
        String temper_text_one = context.getResources().getString(R.string.temper_th12_001_a);
        String temper_text_two = context.getResources().getString(R.string.temper_th12_001_b);
        // Joins two localized strings around a fixed img tag for HTML rendering.
        return temper_text_one + "<img src='2131232106'/>" + temper_text_two;
    }

    private static String getBootHint(Context context) {
        // String.replace substitutes every '#' in the text with the tag, not only the first.
        return context.getResources().getString(R.string.boot_e8_hint).replace("#", "<img src='2131231017'/>");
    }

    private static String getImageText(Context context, @DrawableRes int drawableRes, @StringRes int stringRes) {
        // Same substitution as getBootHint with the drawable id as the src value; every '#' in the
        // string becomes the tag.
        String imageTag = "<img src='" + drawableRes + "'/>";
        return context.getResources().getString(stringRes).replace("#", imageTag);
    }

    /**
     * A null imageRes hides the image view. A non-null one sets the resource but does not change
     * visibility back. Text is set only when both text and view are non-null.
     */
    private static void setImageAndText(Integer imageRes, String text, ImageView imageView, TextView textView) {
        if (imageRes != null) {
            if (imageView != null) {
                imageView.setImageResource(imageRes);
            }
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (text != null && textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Mixes ErrorKind ordinals and RobotCtrlMode codes in one integer space, and the first
     * matching test wins. A RobotCtrlMode code that falls inside the ErrorKind ordinal range
     * therefore gets that category. Reordering ErrorKind changes the results.
     */
    public static int getErrorCategory(int errorCode) {
        if (RobotCtrlMode.ROBOT_ERROR_CHARGE.code == errorCode) {
            return 0;
            //低电量
        } else if (ErrorKind.LOW_BATTERY.ordinal() == errorCode
                || RobotCtrlMode.ROBOT_ERROR_LOWPOWER.code == errorCode) {
            return 1;
        } else if (ErrorKind.DUST_BOX_FAULT.ordinal() == errorCode) {
            return 2;
        } else if (errorCode >= ErrorKind.PROSECUTORS_FAULT.ordinal() && errorCode < ErrorKind.values().length) {
            return 3;
        } else if (errorCode >= RobotCtrlMode.ROBOT_ERROR_LEFT_WHEEL.code && errorCode <= RobotCtrlMode.ROBOT_ERROR_DUSTBOX2.code) {
            return 4;
        } else if (errorCode >= RobotCtrlMode.ROBOT_ERROR_60017.code && errorCode <= RobotCtrlMode.ROBOT_ERROR_60033.code) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Empty string when no identity is stored.
     */
    public static String getUserRegion() {
        IdentityInfo identityInfo = AccountManager.getInstance().getIdentityInfo();
        if (identityInfo != null) {
            return identityInfo.getRegion();
        }
        return "";
    }

    /**
     * Maps a few English server messages, compared case-insensitively, to localized strings; empty
     * or unrecognised messages return defaultMessage.
     */
    public static String getLoginErrorMessage(Context context, String message, String defaultMessage) {
        String errorMessage = defaultMessage;
        if (TextUtils.isEmpty(message)) {
            return errorMessage;
        }
        if (message.equalsIgnoreCase("account or password is incorrect")) {
            errorMessage = context.getResources().getString(R.string.dialog_auth_error);
        } else if (message.equalsIgnoreCase("account does not exist")) {
            errorMessage = context.getResources().getString(R.string.request_toast_num_no_exist);
        } else if (message.equalsIgnoreCase("verification code does not exist") || message.equalsIgnoreCase("verification code error")) {
            errorMessage = context.getResources().getString(R.string.request_toast_code_error);
        } else if (message.equalsIgnoreCase("verification code expired")) {
            errorMessage = context.getResources().getString(R.string.request_toast_code_expire);
        } else if (message.equalsIgnoreCase("account already exists")) {
            errorMessage = context.getResources().getString(R.string.request_toast_num_exist);
        }
        return errorMessage;
    }

    public static HashMap<String, Object> jsonToMap(String content) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Gson gson = new Gson();
        // 转换成map的时候会报异常，捕获异常
        try {
            // Gson fills a raw HashMap, so JSON numbers arrive as Double. Malformed JSON falls
            // back to the empty map created above, while empty or null content makes fromJson
            // return null.
            map = gson.fromJson(content, map.getClass());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String toJson(Map map) {
        return new Gson().toJson(map);
    }

    public static Intent createRobotIntent(Context context, String device) {
        // Same four prefixes as isGyroModel; every other device, null included, opens the laser
        // activity.
        if (startsWithAnyModel(device, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            return new Intent(context, GyroH320Activity.class);
        }
        return new Intent(context, LaserVisualActivity.class);
    }

    public static String getUpgradeText(RobotInfo robotInfo, Context context) {
        if (robotInfo == null) {
            return "";
        }
        // Concatenating with "" makes a null status "null", which matches no phase and shows the
        // generic updating text.
        String upgradingStatusStr = "" + robotInfo.getWorking_status_str();

        String workingStatus = "";
        if (upgradingStatusStr.equalsIgnoreCase(RobotCtrlCommand.UPGRADING_DOWNLOAD_WIFI.value)) {
            workingStatus = context.getResources().getString(R.string.value_downloading);
        } else if (upgradingStatusStr.equalsIgnoreCase(RobotCtrlCommand.UPGRADING_INSTALL_WIFI.value)) {
            workingStatus = context.getResources().getString(R.string.download_completes);
        } else if (upgradingStatusStr.equalsIgnoreCase(RobotCtrlCommand.UPGRADING_DOWNLOAD_VENDOR.value)) {
            workingStatus = context.getResources().getString(R.string.value_downloading_2);
        } else if (upgradingStatusStr.equalsIgnoreCase(RobotCtrlCommand.UPGRADING_INSTALL_VENDOR.value)) {
            workingStatus = context.getResources().getString(R.string.download_completes_2);
        } else if (upgradingStatusStr.equalsIgnoreCase(RobotCtrlCommand.UPGRADING_DOWNLOAD_CHASSIS.value)) {
            workingStatus = context.getResources().getString(R.string.value_downloading_3);
        } else if (upgradingStatusStr.equalsIgnoreCase(RobotCtrlCommand.UPGRADING_INSTALL_CHASSIS.value)) {
            workingStatus = context.getResources().getString(R.string.download_completes_3);
        } else {
            workingStatus = context.getResources().getString(R.string.updating);
        }
        return workingStatus;
    }

    public static String formatArea(Context context, double calculateArea) {
        // Unit 1 forces square feet, unit 2 square metres, and any other value follows the
        // language resource. Each result is rounded to one decimal: 20.0 m² converts to 215.28,
        // times 10 is 2152.8, rounded 2153, shown as 215.3.
        int unit = AccountManager.getInstance().getAreaUnit();
        switch(unit){
            case 1:
            //英制单位
                return Math.round(calculateArea * 10.764 * 10) / 10d + context.getString(R.string.square_feet);
            case 2:
            //公制单位
                return Math.round(calculateArea * 10) / 10d + context.getString(R.string.square_meters);
            default:
                if("en".equalsIgnoreCase(context.getString(R.string.language))){
                    //英制单位
                    return Math.round(calculateArea * 10.764 * 10) / 10d + context.getString(R.string.square_feet);
                }else{
                    //公制单位
                    return Math.round(calculateArea * 10) / 10d + context.getString(R.string.square_meters);
                }
        }
    }

    /**
     * Compares everything before the first '/', case-sensitively: "a@b/phone" and "a@b" count as
     * the same. Either argument null gives false.
     */
    public static boolean isSameBaseName(String user, String jid) {
        if(user == null || jid == null) {
            return false;
        }
        String userBaseName = user.contains("/") ? user.substring(0, user.indexOf("/")) : user;
        String otherBaseName = jid.contains("/") ? jid.substring(0, jid.indexOf("/")) : jid;
        return userBaseName.equals(otherBaseName);
    }

    /**
     * Runs only when an APK path is configured. The APK is deleted when the stored update version
     * is not above the installed version code, which includes the default 0. The ".temp" partial
     * download is deleted only while UpdateService is not running; delete results are ignored.
     */
    public static void deleteOldUpdateFiles(Context context) {
        if (!"".equals(FileDirectories.getInstance().getApkPath())) {
            if (AccountManager.getInstance().getInt("update_version", 0) <= AppInfo.getVersionCode(context)) {
                File oldUpdateFile = new File(FileDirectories.getInstance().getApkPath());
                if (oldUpdateFile.exists()) {
                    oldUpdateFile.delete();
                }
            }
            if (!UpdateService.isRunning) {
                File tempFile = new File(FileDirectories.getInstance().getApkPath() + ".temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }
}
