package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.AppVersionBean;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.PlaceBean;

/**
 * The signed-in account and the app's settings, kept in one SharedPreferences file. Besides the
 * typed getters below, callers read and write their own keys through getString/putString and the
 * like (for example "robot_token", "wifi_with_pas" + SSID, "public_beta_version_s",
 * "notify_sound").
 */
public class AccountManager {

    private static final String PREFS_NAME = "account_settings";

    /** Login phone number without the place code, e.g. "1234". */
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_PASSWORD = "password";
    /** Calling code of the login place, e.g. "+44". */
    private static final String KEY_PLACE_NUM = "place_num";
    private static final String KEY_PLACE_NAME = "place_name";
    /** The cloud identity from the last login, as JSON; "" after logout. */
    private static final String KEY_IDENTITY = "identity_Info";
    /** When the identity was saved, in epoch milliseconds. */
    private static final String KEY_LOGIN_TIME = "login_time";
    /** How long the identity's token lasts, in seconds, as the login answer gave it. */
    private static final String KEY_TOKEN_DURATION = "token_duration";
    private static final String KEY_CONFIGURATION_PAGE_URL = "configuration_page_url";
    private static final String KEY_DISCOVERY_PAGE_URL = "discovery_page_url";
    /** 0 follows the app language, 1 square feet, 2 square meters. */
    private static final String KEY_AREA_UNIT = "area_unit";
    private static final String KEY_POWER_PRICE = "power_price";
    /** Prefix of the per-thing boolean read by isThingBound. */
    private static final String KEY_THING_BOUND = "thing_bound_";

    private static final String KEY_LATEST_VERSION = "latest_version";
    private static final String KEY_FILE_SIZE = "file_size";
    private static final String KEY_UPGRADE_URL = "upgrade_url";
    private static final String KEY_BETA_ON_OFF = "public_beta_onoff";
    private static final String KEY_BETA_URL = "public_beta_url";
    private static final String KEY_BETA_VERSION = "public_beta_version";

    private static AccountManager instance;

    private final SharedPreferences prefs;

    private AccountManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager(TApplication.getInstance());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Stores what a successful login used: the phone number without its code, the password as
     * typed, and the place (name and calling code).
     */
    public void saveAccount(String loginName, String password, String placeName, String placeNum) {
        prefs.edit()
                .putString(KEY_LOGIN_NAME, loginName)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_PLACE_NAME, placeName)
                .putString(KEY_PLACE_NUM, placeNum)
                .apply();
    }

    /**
     * The place of the saved account, or null when none is saved.
     */
    public PlaceBean getPlace() {
        String placeNum = prefs.getString(KEY_PLACE_NUM, "");
        if (TextUtils.isEmpty(placeNum)) {
            return null;
        }
        return new PlaceBean(prefs.getString(KEY_PLACE_NAME, ""), placeNum);
    }

    /**
     * Stores the cloud identity of a login and notes the time, from which isLoginExpired counts.
     */
    public void saveIdentity(IdentityInfo info) {
        prefs.edit()
                .putString(KEY_IDENTITY, info == null ? "" : GsonHolder.getGson().toJson(info))
                .putLong(KEY_LOGIN_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * The stored cloud identity, or null when there is none (never logged in, or logged out).
     */
    public IdentityInfo getIdentityInfo() {
        String json = prefs.getString(KEY_IDENTITY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonHolder.getGson().fromJson(json, IdentityInfo.class);
        } catch (JsonSyntaxException e) {
            Logger.logError(e);
            return null;
        }
    }

    /**
     * Token lifetime in seconds from the login answer.
     */
    public void setTokenDuration(int seconds) {
        prefs.edit().putInt(KEY_TOKEN_DURATION, seconds).apply();
    }

    /**
     * True when a stored identity is at least its token lifetime old, so its token has to be
     * fetched again by logging in. Without a stored identity, or when the server gave no
     * lifetime, nothing is expired.
     */
    public boolean isLoginExpired() {
        if (TextUtils.isEmpty(prefs.getString(KEY_IDENTITY, ""))) {
            return false;
        }
        int seconds = prefs.getInt(KEY_TOKEN_DURATION, 0);
        if (seconds <= 0) {
            return false;
        }
        long age = System.currentTimeMillis() - prefs.getLong(KEY_LOGIN_TIME, 0L);
        return age >= seconds * 1000L;
    }

    public void setConfigurationPageUrl(String url) {
        putString(KEY_CONFIGURATION_PAGE_URL, url);
    }

    public void setDiscoveryPageUrl(String url) {
        putString(KEY_DISCOVERY_PAGE_URL, url);
    }

    /**
     * Keeps the newest app version the pre-login answer announced, with its public beta.
     */
    public void saveUpgradeInfo(int latestVersion, int fileSize, String upgradeUrl,
                                String betaOnOff, String betaUrl, String betaVersion) {
        prefs.edit()
                .putInt(KEY_LATEST_VERSION, latestVersion)
                .putInt(KEY_FILE_SIZE, fileSize)
                .putString(KEY_UPGRADE_URL, upgradeUrl)
                .putString(KEY_BETA_ON_OFF, betaOnOff)
                .putString(KEY_BETA_URL, betaUrl)
                .putString(KEY_BETA_VERSION, betaVersion)
                .apply();
    }

    /**
     * The version info saveUpgradeInfo kept, or null before any was kept.
     */
    public AppVersionBean getAppVersion() {
        if (!prefs.contains(KEY_LATEST_VERSION)) {
            return null;
        }
        return new AppVersionBean(prefs.getInt(KEY_LATEST_VERSION, 0), prefs.getInt(KEY_FILE_SIZE, 0),
                prefs.getString(KEY_UPGRADE_URL, ""), prefs.getString(KEY_BETA_ON_OFF, ""),
                prefs.getString(KEY_BETA_URL, ""), prefs.getString(KEY_BETA_VERSION, ""));
    }

    /**
     * 0 follows the app language, 1 is square feet and 2 square meters.
     */
    public int getAreaUnit() {
        return prefs.getInt(KEY_AREA_UNIT, 0);
    }

    public void setAreaUnit(int unit) {
        prefs.edit().putInt(KEY_AREA_UNIT, unit).apply();
    }

    /**
     * The local power price as entered, "0" when none is set.
     */
    public String getPowerPrice() {
        return prefs.getString(KEY_POWER_PRICE, "0");
    }

    /**
     * Whether the flag "thing_bound_" + thing name is set (saveBoolean); such robots get no
     * version check.
     */
    public boolean isThingBound(String thingName) {
        return prefs.getBoolean(KEY_THING_BOUND + thingName, false);
    }
}
