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
    /** 配置Wifi的URL地址 */
    public static final String SETWIFI_URL = "http://192.168.4.1/config?command=setwifi";
    public static final String AP_ADDRESS_URL = "http://192.168.99.1";
    public final static String HTTP_SCHEME = "http://";
    public final static String DEVICE_CONFIG_PATH = "/deviceconfig/config";

    /**
     * ssid becomes the POST body and address the URL; TrueResponseParser ignores the reply, so
     * success only means no exception escaped the send.
     */
    public ResponseBean<Boolean> sendWifiConfig(String ssid, String address, Network targetNetwork) {
        TrueResponseParser parser = new TrueResponseParser(this);
        NetworkRequest<Boolean> request = new NetworkRequest<>();
        ResponseBean<Boolean> result = request.execute(address, ssid, targetNetwork, parser);
        return result;
    }

    public static String formatFullConfig(String ssid, String passwd, String token, String type) {
        return String.format(connectFullTemplate, ssid, passwd, token, type);
    }

    public static String formatConfig(String ssid, String passwd, String token) {
        return String.format(connectTemplate, ssid, passwd, token);
    }

    public static String formatTokenConfig(String token, String type) {
        return String.format(tokenTemplate, token, type);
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
                        if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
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
