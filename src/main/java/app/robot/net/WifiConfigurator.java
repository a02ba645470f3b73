package app.robot.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.selrelor.redmond.model.ResponseBean;

/**
 * 设备Wifi配置报文的生成与发送
 */
public class WifiConfigurator {
    /**
     * The full template adds admin; tokenTemplate sends only token and admin, without ssid or
     * password.
     */
    private static String connectFullTemplate = "{\"Request\":{\"Station\":{\"Connect_Station\":{\"ssid\":\"%s\"," +
            "\"password\":\"%s\",\"token\":\"%s\",\"admin\":\"%s\"}}}}";
    private static String connectTemplate = "{\"Request\":{\"Station\":{\"Connect_Station\":{\"ssid\":\"%s\"," +
            "\"password\":\"%s\",\"token\":\"%s\"}}}}";
    private static String tokenTemplate = "{\"Request\":{\"Station\":{\"Connect_Station\":{\"token\":\"%s\"," +
            "\"admin\":\"%s\"}}}}";
    /**
     * Where a robot on its own access point answers: 192.168.4.1 and 192.168.99.1, unless the
     * settings "redmond.robot.setwifi.host" and "redmond.robot.ap.host" (system properties, read
     * once) point elsewhere, as the robot stand-in points them at this machine; a host may carry
     * a ":port".
     */
    public static final String SETWIFI_HOST = System.getProperty("redmond.robot.setwifi.host", "192.168.4.1");
    /** Host of the other robots' access point, which also serves their set-up page. */
    public static final String AP_HOST = System.getProperty("redmond.robot.ap.host", "192.168.99.1");
    /** Port of the web server of a robot that smart config found on the home network. */
    public static final String DEVICE_HTTP_PORT = System.getProperty("redmond.robot.http.port", "80");
    /** 配置Wifi的URL地址 */
    public static final String SETWIFI_URL = "http://" + SETWIFI_HOST + "/config?command=setwifi";
    public static final String AP_ADDRESS_URL = "http://" + AP_HOST;
    public final static String HTTP_SCHEME = "http://";
    public final static String DEVICE_CONFIG_PATH = "/deviceconfig/config";

    /**
     * ssid becomes the POST body and address the URL; TrueResponseParser ignores the reply, so
     * success only means no exception escaped the send.
     */
    public ResponseBean<Boolean> sendWifiConfig(String ssid, String address, Network targetNetwork) {
        TrueResponseParser parser = new TrueResponseParser(this);
        NetworkRequest<Boolean> request = new NetworkRequest<>();
        return request.execute(address, ssid, targetNetwork, parser);
    }

    public static String formatFullConfig(String ssid, String passwd, String token, String type) {
        return String.format(connectFullTemplate, escapeJson(ssid), escapeJson(passwd), escapeJson(token),
                escapeJson(type));
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String formatConfig(String ssid, String passwd, String token) {
        return String.format(connectTemplate, escapeJson(ssid), escapeJson(passwd), escapeJson(token));
    }

    public static String formatTokenConfig(String token, String type) {
        return String.format(tokenTemplate, escapeJson(token), escapeJson(type));
    }

    /**
     * find the wifi network when more than one network is available
     */
    public static Network findWifiNetwork(Context ctx) {
        Network selectedNetwork = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                if (networks.length > 1) {
                    for (int i = 0; i < networks.length; i++) {
                        Network n = networks[i];
                        NetworkInfo ni = connectivityManager.getNetworkInfo(n);
                        if (ni != null && ConnectivityManager.TYPE_WIFI == ni.getType()) {
                            selectedNetwork = n;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return selectedNetwork;
    }
}
