package app.robot.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.robot.core.bean.WifiSecurity;

import app.util.WifiUtils;

import java.util.List;

/**
 * The phone's current Wi-Fi as deploy extras, in the keys the Wi-Fi list screen sends too:
 * "intent_str" (SSID), "intent_bssid", "intent_type" (WifiSecurity) and "intent_network_band"
 * (true on a 2.4 GHz network, the only band the robots join).
 */
public class IntentUtil {

    /**
     * 5 GHz channels start above this frequency, in MHz.
     */
    private static final int BAND_5G_START = 4900;

    /**
     * Null when Wi-Fi is not connected or its name can't be read (from API 27 the name is hidden
     * without the location permission and location turned on).
     */
    public static Bundle getExtras(Context context) {
        if (!needsLocationHint(context)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        // The system quotes a name it could decode as UTF-8.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", ssid);
        bundle.putString("intent_bssid", info.getBSSID());
        bundle.putSerializable("intent_type", findSecurity(wifiManager.getScanResults(), ssid, info.getBSSID()));
        bundle.putBoolean("intent_network_band", info.getFrequency() < BAND_5G_START);
        return bundle;
    }

    /**
     * True while the phone is connected to a Wi-Fi network. When getExtras still gives null, the
     * missing name is the location permission's doing, so the user is asked for it.
     */
    public static boolean needsLocationHint(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * From the scan entry of the connected network (same BSSID, or else same SSID). A network
     * missing from the scan is taken as WPA, the type the Wi-Fi form starts with.
     */
    private static WifiSecurity findSecurity(List<ScanResult> results, String ssid, String bssid) {
        ScanResult match = null;
        if (results != null) {
            for (ScanResult result : results) {
                if (bssid != null && bssid.equalsIgnoreCase(result.BSSID)) {
                    match = result;
                    break;
                }
                if (match == null && ssid.equals(result.SSID)) {
                    match = result;
                }
            }
        }
        if (match == null) {
            return WifiSecurity.WPA;
        }
        return WifiUtils.getSecurity(match);
    }
}
