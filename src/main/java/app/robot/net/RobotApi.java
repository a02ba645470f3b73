/*
 * Builds one request per robot operation against the data post URL from ApiUrls. Most methods fill
 * a data map with the robot account and the cached username, then wrap it with buildV1Request or
 * buildV2Request. A new RobotRequest sends the map with a parser chosen for that reply.
 * registerRobot and requestRegisterCode instead post to a caller-given cloud server without the
 * envelope. The username and token are static caches shared by every instance, loaded lazily and
 * reset through clearUsername and setToken.
 */
package app.robot.net;

import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.GyroBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.RobotUpgradeCheckBean;
import com.selrelor.redmond.model.TimingBean;

import app.robot.core.control.RobotCtrlMode;
import app.util.AccountManager;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.RobotUtils;
import app.robot.cloud.RobotCloudService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 对应机器人部分商务API 访问工具类
 */
public class RobotApi {
    /**
     * Cached account key; null means it is read again from TApplication on the next getUsername
     * call.
     */
    private static String cachedUsername;

    /**
     * Forces the next getUsername call to read TApplication.getAccountKey again.
     */
    public static void clearUsername() {
        cachedUsername = null;
    }

    public static String getUsername() {
        String str = cachedUsername;
        // A null from getAccountKey is stored as null again, so the lookup repeats on every call
        // until it returns a value.
        if (str == null) {
            str = TApplication.getAccountKey();
            cachedUsername = str;
        }
        return str;
    }

    /**
     * Cached robot token, either set by setToken or loaded from the "robot_token" account setting
     * with "" as the fallback.
     */
    private static String cachedToken;

    private static String getToken() {
        String token = cachedToken;
        // A missing setting yields "", which is cached and not looked up again; only a null cache
        // triggers the AccountManager read.
        if (token == null) {
            token = AccountManager.getInstance().getString("robot_token", "");
            cachedToken = token;
        }
        return token;
    }

    private static String getBaseUrl() {
        return ApiUrls.getDataPostUrl();
    }

    /**
     * Replaces the token used by every later envelope; passing null makes the next getToken reload
     * it from AccountManager.
     */
    public static void setToken(String token) {
        cachedToken = token;
    }

    /** 获取机器人的用户列表 */
    public ResponseBean<ArrayList<String>> getRobotUsers(String robotID) {
        // Function 02 asks for the user list of robotID on behalf of the current username;
        // RobotUsersParser reads the reply.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("02", params);
        RobotUsersParser parser = new RobotUsersParser(this);
        RobotRequest<ArrayList<String>> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    /** 获取机器人的相关信息 */
    public ResponseBean<RobotInfo> getRobotInfo(String robotID) {
        // Function 07 is sent with the robot account and username. RobotInfoParser reads the
        // rights and online state and, for an online robot, the status fields.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("07", params);
        RobotInfoParser parser = new RobotInfoParser(this);
        RobotRequest<RobotInfo> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<String> getRobotIdentity(String robotID) {
        // Function 01 carries only the robot account, with no username.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        HashMap<String, Object> par = buildV1Request("01", params);
        VersionNumberParser parser = new VersionNumberParser(this);
        RobotRequest<String> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    /** 向机器人同步时间 */
    public ResponseBean<Boolean> syncRobotTime(String robotID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        // The fields below come from the device's default time zone at the moment of the call.
        GregorianCalendar calendar = new GregorianCalendar();
        // Calendar.MONTH counts from 0, so January is sent as 1; the year is not sent.
        params.put("month", calendar.get(Calendar.MONTH) + 1);
        params.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        params.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        params.put("minute", calendar.get(Calendar.MINUTE));
        params.put("second", calendar.get(Calendar.SECOND));
        // 周一为1，周日为7
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (w+5)%7+1 shifts it to Monday=1.
        // Sunday 1 becomes 6 and then 7, Monday 2 becomes 0 and then 1, and Saturday 7 becomes 5
        // and then 6.
        w = (w + 5) % 7;
        w = w + 1;
        params.put("week", w);
        HashMap<String, Object> par = buildV1Request("26", params);
        SettingResultParser parser = new SettingResultParser(this);
        RobotRequest<Boolean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    /** 检测机器人是否在线 */
    public ResponseBean<Boolean> checkRobotOnline(String robotID) {
        // Function 13 with the robot account and username; ResultCodeParser gives the Boolean
        // result.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("13", params);
        ResultCodeParser parser = new ResultCodeParser(this);
        RobotRequest<Boolean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    /**
     * Identical to buildV1Request except for version "02"; only checkRobotUpgrade chooses it.
     */
    private HashMap<String, Object> buildV2Request(String function, Object params) {
        HashMap<String, Object> par = new HashMap<>();
        par.put("version", "02");
        par.put("bizId", "03");
        par.put("funcId", function);
        par.put("accessToken", CommonUtils.isEmpty(getToken()) ? "error" : getToken());
        par.put("data", params);
        return par;
    }

    /**
     * The envelope holds version "01", business id "03", the function id, the access token and the
     * data map. When CommonUtils.isEmpty reports the token empty, the literal "error" is sent in
     * its place. For example, buildV1Request("13", params) with no stored token gives {version:01,
     * bizId:03, funcId:13, accessToken:error, data:params}.
     */
    private HashMap<String, Object> buildV1Request(String function, Object params) {
        HashMap<String, Object> par = new HashMap<>();
        par.put("version", "01");
        par.put("bizId", "03");
        par.put("funcId", function);
        par.put("accessToken", CommonUtils.isEmpty(getToken()) ? "error" : getToken());
        par.put("data", params);
        return par;
    }

    public ResponseBean<GyroBean> getGyroData(String robotID) {
        // Function 18 fetches gyro data, parsed by MapDataParser.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("18", params);
        MapDataParser parser = new MapDataParser(this);
        RobotRequest<GyroBean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<RobotInfo> getRobotDetail(String robotID) {
        // Function 14 fetches robot detail through RobotInfoParser2, a different parser from the
        // one getRobotInfo uses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("14", params);
        RobotInfoParser2 parser = new RobotInfoParser2(this);
        RobotRequest<RobotInfo> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<String> addRobotUsers(String robotID, List<String> mails) {
        // Function 03 puts the whole mails list under addUsername as one value of the data map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        params.put("addUsername", mails);
        HashMap<String, Object> par = buildV1Request("03", params);
        EmptyStringParser parser = new EmptyStringParser(this);
        RobotRequest<String> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<String> removeRobotUsers(String robotID, List<String> mails) {
        // Function 04 mirrors addRobotUsers, with the list under delUsername.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        params.put("delUsername", mails);
        HashMap<String, Object> par = buildV1Request("04", params);
        NullResponseParser parser = new NullResponseParser(this);
        RobotRequest<String> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<String> registerRobot(final String cloudServer, final String timezone, final String deviceNo, final String productType,
                                              final String userAccount, final String language, final String extendField) {
        // This flat map is posted straight to cloudServer, with no envelope, function id or access
        // token. timezone goes under Region_Info and extendField under Register_Url.
        HashMap<String, Object> param = new HashMap<>();
        param.put("Region_Info", timezone);
        param.put("Identity_Id", deviceNo);
        param.put("Sub_type", productType);
        param.put("User_Account", userAccount);
        param.put("Register_Url", extendField);
        param.put("Language", language);
        param.put("APP_Info", "Acmebot");
        // RobotCloudService.putTimezoneOffset gets the map and a flag. The flag is true when
        // productType plus a trailing "-" passes either the demo or the legacy device check. The
        // map is then logged and sent.
        RobotCloudService.putTimezoneOffset(param, RobotUtils.isDemoDevice(productType + "-") || RobotUtils.isLegacyDevice(productType + "-"));
        Logger.log("向设备传输的数据:", param.toString());
        RawStringParser2 parser = new RawStringParser2(this);
        RobotRequest<String> request = new RobotRequest<>();
        return request.sendRequest(cloudServer, param, parser);
    }

    public ResponseBean<RobotInfo> getRobotSettings(String robotID) {
        // Function 24 reads robot settings into a RobotInfo through RobotLampInfoParser.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("24", params);
        RobotLampInfoParser parser = new RobotLampInfoParser(this);
        RobotRequest<RobotInfo> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<String> requestRegisterCode(final String cloudServer, final String timezone, final String deviceNo) {
        // Region and identity are nested under the single key " Request body", then posted to
        // cloudServer without envelope or token.
        HashMap<String, Object> param = new HashMap<>();
        param.put("Region_Info", timezone);
        param.put("Identity_Id", deviceNo);
        HashMap<String, Object> par = new HashMap<>();
        par.put(" Request body", param);
        ConfigResultParser parser = new ConfigResultParser(this);
        RobotRequest<String> request = new RobotRequest<>();
        return request.sendRequest(cloudServer, par, parser);
    }

    public ResponseBean<List<RobotInfo>> getRobotList(boolean peek) {
        // Function 05 needs only the username; the peek flag is forwarded to the four-argument
        // sendRequest.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("05", params);
        RobotListParser parser = new RobotListParser(this);
        RobotRequest<List<RobotInfo>> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser, peek);
    }

    public ResponseBean<String> setRobotCommand(String robotID, RobotCtrlMode mode) {
        // Function 08 sends the mode's code as sub_cmd. BlankResponseParser yields "", so success
        // shows only in the bean status.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        params.put("sub_cmd", mode.code);
        HashMap<String, Object> par = buildV1Request("08", params);
        BlankResponseParser parser = new BlankResponseParser(this);
        RobotRequest<String> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<RobotUpgradeCheckBean> checkRobotUpgrade(String robotID, String version, boolean v2Protocol) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        params.put("versionNumber", version);
        // v2Protocol selects the version "02" envelope; function id 12 and the data are the same
        // either way.
        HashMap<String, Object> par = v2Protocol ? buildV2Request("12", params) : buildV1Request("12", params);
        UpgradeCheckParser parser = new UpgradeCheckParser(this);
        RobotRequest<RobotUpgradeCheckBean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<Boolean> setRobotPower(String robotID, boolean promote) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        // Function 15 sends on_off as 1 when promote is true, else 0.
        params.put("on_off", promote ? 1 : 0);
        HashMap<String, Object> par = buildV1Request("15", params);
        ActionResultParser parser = new ActionResultParser(this);
        RobotRequest<Boolean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<Boolean> setRobotTiming(String robotID, TimingBean timing) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        // The four appointment fields are copied from the TimingBean unchanged; the time left is
        // worked out below from the device clock.
        params.put("appointment_type", timing.getAppointment_type());
        params.put("on_off", timing.getOn_off());
        params.put("appointment_h", timing.getAppointment_h());
        params.put("appointment_m", timing.getAppointment_m());
        int d2humanForm = timing.getAppointment_h();
        int d2humanFormm = timing.getAppointment_m();
        Calendar ct = Calendar.getInstance();
        Date d = new Date();
        ct.setTime(d);
        int ch = ct.get(Calendar.HOUR_OF_DAY);
        int cm = ct.get(Calendar.MINUTE);
        // 距离预约时间的剩余小时和分钟
        int h = (d2humanForm - ch + 24 - (d2humanFormm < cm ? 1 : 0)) % 24;
        // Together with h, this gives the time until the next appointment_h:appointment_m. If the
        // target minute is earlier than the current minute, h loses one hour. Example at 22:50 for
        // 07:10: h=(7-22+24-1)%24=8 and m=(10-50+60)%60=20, giving 8 h 20 min. The current time
        // itself gives 0 and 0. Assumes hours 0–23 and minutes 0–59.
        int m = (d2humanFormm - cm + 60) % 60;
        params.put("appointment_timeleft_h", h);
        params.put("appointment_timeleft_m", m);
        HashMap<String, Object> par = buildV1Request("16", params);
        AlwaysSuccessParser parser = new AlwaysSuccessParser(this);
        RobotRequest<Boolean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<TimingBean[]> getRobotTimings(String robotID) {
        // Function 17; TimingArrayParser turns the reply into a TimingBean array.
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        HashMap<String, Object> par = buildV1Request("17", params);
        TimingArrayParser parser = new TimingArrayParser(this);
        RobotRequest<TimingBean[]> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<Boolean> setRobotSwitches(String robotID, boolean yanbian, boolean jingsao, boolean shuangsao) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", robotID);
        params.put("username", getUsername());
        // Each boolean picks the ON or OFF member of its RobotCtrlMode pair and sends that
        // member's code rather than 1 or 0; the function is 19.
        int yanbianCmd = (yanbian ? RobotCtrlMode.ROBOT_CTRL_MODE_YAN_ON : RobotCtrlMode.ROBOT_CTRL_MODE_YAN_OFF).code;
        params.put("yanbian_switch", yanbianCmd);
        int jingsaoCmd = (jingsao ? RobotCtrlMode.ROBOT_CTRL_MODE_JING_ON : RobotCtrlMode.ROBOT_CTRL_MODE_JING_OFF).code;
        params.put("jingsao_switch", jingsaoCmd);
        int shuangsaoCmd = (shuangsao ? RobotCtrlMode.ROBOT_CTRL_MODE_SHUANG_ON : RobotCtrlMode.ROBOT_CTRL_MODE_SHUANG_OFF).code;
        params.put("shuangsao_switch", shuangsaoCmd);
        HashMap<String, Object> par = buildV1Request("19", params);
        OperationResultParser parser = new OperationResultParser(this);
        RobotRequest<Boolean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }

    public ResponseBean<Boolean> setRobotLight(String account, boolean powerOn, int[] brightness) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("robotAccount", account);
        params.put("username", getUsername());
        params.put("on_off", powerOn ? 1 : 0);
        // brightness needs at least four entries, in the order white, red, green, blue. A shorter
        // array throws ArrayIndexOutOfBoundsException before anything is sent with function 25.
        params.put("white", brightness[0]);
        params.put("red", brightness[1]);
        params.put("green", brightness[2]);
        params.put("blue", brightness[3]);
        HashMap<String, Object> par = buildV1Request("25", params);
        ControlResultParser parser = new ControlResultParser(this);
        RobotRequest<Boolean> request = new RobotRequest<>();
        return request.sendRequest(getBaseUrl(), par, parser);
    }
}
