/*
 * Wi-Fi helpers for setting up a robot: filtering scan results, reading their security and signal
 * icon, building the JSON body sent to the robot, showing dialogs that lead to the location or
 * Wi-Fi settings, and joining networks. Each connect method adds a WifiConfiguration to the
 * WifiManager, then searches the configured networks by SSID to find its network id and enable it.
 * SSIDs are written in double quotes, as WifiConfiguration expects for a text SSID, and lookups
 * accept the quoted or the bare form.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.bean.WifiSecurity;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiUtils {
    /**
     * 5 GHz channels start above this frequency, in MHz; the robots join 2.4 GHz networks only.
     */
    private static final int BAND_5G_START = 4900;

    /**
     * Signal icons from weakest to strongest, one for each level of getWifiIcon.
     */
    private static final int[] WIFI_ICONS = {R.drawable.img_wifi_level1, R.drawable.img_wifi_level2,
            R.drawable.img_wifi_level3, R.drawable.img_wifi_level4};

    /**
     * A named network on the 2.4 GHz band. Hidden networks (empty SSID) and 5 GHz networks are
     * not offered to the robot.
     */
    public static boolean isValidResult(ScanResult result) {
        // A null result is rejected before any field is read; e.g. a network at 2437 MHz passes
        // and one at 5180 MHz does not.
        return result != null && !TextUtils.isEmpty(result.SSID)
                && result.frequency < BAND_5G_START;
    }

    /**
     * Security from the scan's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]" is WPA and "[ESS]" is
     * open.
     */
    public static WifiSecurity getSecurity(ScanResult result) {
        // A null capabilities string counts as empty and yields NONE. WEP is tested first, so a
        // string naming both WEP and WPA counts as WEP. EAP networks are grouped with WPA.
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        if (capabilities.contains("WEP")) {
            return WifiSecurity.WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP")) {
            return WifiSecurity.WPA;
        }
        return WifiSecurity.NONE;
    }

    /**
     * Signal icon of a network, in four steps of its level (dBm).
     */
    public static int getWifiIcon(ScanResult result) {
        // calculateSignalLevel returns 0 to numLevels - 1, so the index stays inside WIFI_ICONS;
        // the weakest signals get img_wifi_level1 and the strongest img_wifi_level4.
        return WIFI_ICONS[WifiManager.calculateSignalLevel(result.level, WIFI_ICONS.length)];
    }

    /**
     * True when either location provider is on. Without it, scans can come back empty from API 23
     * on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service is reported as off.
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * JSON body that a robot reads its owner's phone and its Wi-Fi from, e.g.
     * {"tel":"0044-5550100","ssid":"home","type":2,"pwd":"secret"}. Only the parts given are
     * sent: a null phone leaves out "tel", a null SSID leaves out the Wi-Fi. "type" is the
     * ordinal of the security, and an open network sends an empty password. A phone without its
     * place code gets the place's code, e.g. "5550100" with place "+44".
     */
    public static String buildDeployBody(PlaceBean place, String phone, String ssid,
                                         WifiSecurity type, String pas) {
        // LinkedHashMap keeps insertion order, so the JSON keys come out as tel, ssid, type, pwd.
        Map<String, Object> body = new LinkedHashMap<>();
        // An empty phone is left out like a null one, while an empty SSID, unlike a null one,
        // still sends the Wi-Fi fields.
        if (!TextUtils.isEmpty(phone)) {
            if (place != null && !phone.contains(PlaceManager.PLACE_SEPARATOR)) {
                phone = PlaceManager.formatPhoneForPlace(phone, place);
            }
            body.put("tel", phone);
        }
        if (ssid != null) {
            // A null security is sent as NONE, which also makes the password empty.
            WifiSecurity security = type == null ? WifiSecurity.NONE : type;
            body.put("ssid", ssid);
            body.put("type", security.ordinal());
            body.put("pwd", security == WifiSecurity.NONE || pas == null ? "" : pas);
        }
        return GsonHolder.getGson().toJson(body);
    }

    /**
     * 显示地位对话框
     *
     * @param activity
     * @param requestCode
     */
    public static void showLocationDialog(Activity activity, CustomDialog dialog, int requestCode) {
        // Cancel finishes the activity. Open starts the location settings for a result under
        // requestCode, so the caller can check isLocationEnabled again in onActivityResult.
        dialog.setMessageText(activity.getString(R.string.dialog_title_location))
                .setLeftButtonDismiss(activity.getString(R.string.cancel), new CloseActivityClickListener(activity))
                .setRightButton(activity.getString(R.string.dialog_open), new LocationSettingsClickListener(activity, requestCode))
                .show();
    }

    /**
     * 显示Wifi对话框
     *
     * @param activity
     * @param requestCode
     */
    public static void showWifiDialog(Activity activity, CustomDialog dialog, int requestCode) {
        // Cancel finishes the activity; Open starts the Wi-Fi settings for a result under
        // requestCode.
        dialog.setMessageText(activity.getString(R.string.dialog_title_wifi))
                .setLeftButtonDismiss(activity.getString(R.string.cancel), new FinishClickListener(activity))
                .setRightButton(activity.getString(R.string.dialog_open), new WifiSettingsClickListener(activity, requestCode))
                .show();
    }


    /**
     * 连接到当前设备WiFi
     */
    public static boolean connectMatchingWifi(
            List<ScanResult> scanResult, WifiManager wifiManager, String type) {
        // The scan is searched twice. The first pass looks only for open networks whose SSID
        // matches the robot model given by type. The second takes any open network with a robot
        // device name, so a model match wins even when it is listed later.
        if (scanResult == null) {
            return false;
        }
        for (ScanResult result : scanResult) {
            if (isValidResult(result)
                    && getSecurity(result) == WifiSecurity.NONE
                    && RobotUtils.isRobotModelMatch(type, result.SSID, null, null, null)) {
                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = "\"" + result.SSID + "\"";
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                // The id returned by addNetwork is not used; it is found again below by searching
                // the configured networks for this SSID.
                wifiManager.addNetwork(wifiConfig);
                List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
                // A null configured list ends the whole search with false instead of trying the
                // next result.
                if (conf == null) {
                    return false;
                }
                for (WifiConfiguration i : conf) {
                    if (("\"" + result.SSID + "\"").equals(i.SSID)
                            || ("" + result.SSID).equals(i.SSID)) {
                        // Enabling with attemptConnect true also disables the other configured
                        // networks, so the phone connects to this one.
                        wifiManager.enableNetwork(i.networkId, true);
                        return true;
                    }
                }
            }
        }
        // The fallback pass is reached only when no model-matching network was enabled.
        for (ScanResult result : scanResult) {
            if (isValidResult(result)
                    && getSecurity(result) == WifiSecurity.NONE
                    && RobotUtils.isRobotDeviceName(result.SSID)) {
                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = "\"" + result.SSID + "\"";
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiManager.addNetwork(wifiConfig);
                List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
                if (conf == null) {
                    return false;
                }
                for (WifiConfiguration i : conf) {
                    if (("\"" + result.SSID + "\"").equals(i.SSID)
                            || ("" + result.SSID).equals(i.SSID)) {
                        wifiManager.enableNetwork(i.networkId, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 连接至部署wifi
     *
     * @param bean
     * @param wifiManager
     */
    public static void connectDeployWifi(DeployBean bean, WifiManager wifiManager) {
        // Without an SSID nothing is configured. For WPA and WEP the password is wrapped in
        // quotes, which marks it as an ASCII key.
        if (TextUtils.isEmpty(bean.ssid)) {
            return;
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + bean.ssid + "\"";
        if (bean.wifiType == WifiSecurity.WPA) {
            wifiConfig.preSharedKey = "\"" + bean.pas + "\"";
        } else if (bean.wifiType == WifiSecurity.WEP) {
            // A WEP key goes into slot 0, which is also marked as the transmit key; WEP uses
            // KeyMgmt.NONE with the WEP40 group cipher.
            wifiConfig.wepKeys[0] = "\"" + bean.pas + "\"";
            wifiConfig.wepTxKeyIndex = 0;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else {
            // Any other security, including null, is set up as an open network.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        wifiManager.addNetwork(wifiConfig);
        List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
        if (conf == null) {
            return;
        }
        for (WifiConfiguration i : conf) {
            // Only the first configured network with this SSID is enabled.
            if (("\"" + bean.ssid + "\"").equals(i.SSID) || bean.ssid.equals(i.SSID)) {
                wifiManager.enableNetwork(i.networkId, true);
                break;
            }
        }
    }

    /**
     * connect the hidden ssid
     */
    public static boolean connectHiddenWifi(List<ScanResult> scanResult, WifiManager wifiManager) {
        if (scanResult == null) {
            return false;
        }
        for (ScanResult result : scanResult) {
            if (isValidResult(result)
                    && getSecurity(result) == WifiSecurity.NONE
                    && RobotUtils.isRobotDeviceName(result.SSID)) {
                String targetSSID = "\"" + result.SSID + "\"";
                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = targetSSID;
                // hiddenSSID makes the system probe for this SSID by name, so the network can be
                // joined even when it does not broadcast its name.
                wifiConfig.hiddenSSID = true;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiManager.addNetwork(wifiConfig);
                List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
                if (conf == null) {
                    return false;
                }
                // Configured networks listed before the target are disabled as the loop passes
                // them, and those after it are left as they are. The method returns whatever
                // enableNetwork reports.
                for (WifiConfiguration i : conf) {
                    if (i.SSID != null && i.SSID.equals(targetSSID)) {
                        Logger.info("look------", "目标热点：" + targetSSID);
                        return wifiManager.enableNetwork(i.networkId, true);
                    } else {
                        disableNetwork(wifiManager, i.networkId);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 通过反射调用disable方法，禁用指定的网络
     *
     * @param wifimanager
     * @param netId
     */
    private static void disableNetwork(WifiManager wifimanager, int netId) {
        // A null manager is ignored.
        if (wifimanager == null) {
            return;
        }
        try {
            // disable(int, ActionListener) is not part of the public WifiManager API, so it is
            // looked up by reflection and called with a null listener. If it is missing or fails,
            // the exception is printed and the network stays as it was.
            Method disable = wifimanager.getClass().getDeclaredMethod("disable", int.class,
                    Class.forName("android.net.wifi.WifiManager$ActionListener"));
            disable.setAccessible(true);
            disable.invoke(wifimanager, netId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
