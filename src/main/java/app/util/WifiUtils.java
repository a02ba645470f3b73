package app.util;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.bean.WifiSecurity;

import java.lang.reflect.Method;
import java.util.List;

public class WifiUtils {
    /**
     * 显示地位对话框
     *
     * @param activity
     * @param requestCode
     */
    public static void showLocationDialog(Activity activity, CustomDialog dialog, int requestCode) {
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
        // Two passes: first, open networks matching the given robot model; then any open network
        // with a robot device name. It returns true once enableNetwork is called, not when the
        // connection succeeds.
        if (scanResult == null) {
            return false;
        }
        for (ScanResult result : scanResult) {
            if (WifiScanHelper.isValidResult(result)
                    && WifiScanHelper.getSecurity(result) == WifiSecurity.NONE
                    && RobotUtils.isRobotModelMatch(type, result.SSID, null, null, null)) {
                WifiConfiguration wifiConfig = new WifiConfiguration();
                // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
                wifiConfig.SSID = "\"" + result.SSID + "\"";
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                // The id returned by addNetwork is not used. The network is looked up again by
                // SSID in either quoted or bare form.
                wifiManager.addNetwork(wifiConfig);
                List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
                // A null list ends the whole attempt, not just this candidate.
                if (conf == null) {
                    return false;
                }
                for (WifiConfiguration i : conf) {
                    if (("\"" + result.SSID + "\"").equals(i.SSID)
                            || ("" + result.SSID).equals(i.SSID)) {
                        // Passing true also disables the other configured networks.
                        wifiManager.enableNetwork(i.networkId, true);
                        return true;
                    }
                }
            }
        }
        for (ScanResult result : scanResult) {
            if (WifiScanHelper.isValidResult(result)
                    && WifiScanHelper.getSecurity(result) == WifiSecurity.NONE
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
        // TextUtils.isEmpty covers null too, so bean.ssid is non-null below.
        if (TextUtils.isEmpty(bean.ssid)) {
            return;
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + bean.ssid + "\"";
        // WPA uses a quoted passphrase; WEP puts the key in slot 0 with WEP40; any other type is
        // configured as open.
        if (bean.wifiType == WifiSecurity.WPA) {
            wifiConfig.preSharedKey = "\"" + bean.pas + "\"";
        } else if (bean.wifiType == WifiSecurity.WEP) {
            wifiConfig.wepKeys[0] = "\"" + bean.pas + "\"";
            wifiConfig.wepTxKeyIndex = 0;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        wifiManager.addNetwork(wifiConfig);
        List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
        if (conf == null) {
            return;
        }
        for (WifiConfiguration i : conf) {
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
        // Marked hidden so the device probes for the SSID. Configured networks met before the
        // target are disabled; those after it are left untouched. The result of enableNetwork is
        // returned.
        for (ScanResult result : scanResult) {
            if (WifiScanHelper.isValidResult(result)
                    && WifiScanHelper.getSecurity(result) == WifiSecurity.NONE
                    && RobotUtils.isRobotDeviceName(result.SSID)) {
                String targetSSID = "\"" + result.SSID + "\"";
                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = targetSSID;
                wifiConfig.hiddenSSID = true;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiManager.addNetwork(wifiConfig);
                List<WifiConfiguration> conf = wifiManager.getConfiguredNetworks();
                if (conf == null) {
                    return false;
                }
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
        // Calls the hidden WifiManager.disable(int, ActionListener) with a null listener. If the
        // method is missing or the call fails, the error is only printed and the network stays
        // enabled.
        if (wifimanager == null) {
            return;
        }
        try {
            Method disable = wifimanager.getClass().getDeclaredMethod("disable", int.class,
                    Class.forName("android.net.wifi.WifiManager$ActionListener"));
            disable.setAccessible(true);
            disable.invoke(wifimanager, netId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
