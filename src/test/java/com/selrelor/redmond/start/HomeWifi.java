package com.selrelor.redmond.start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import standin.robot.RobotStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's Wi-Fi, location and permissions as Robolectric's stand-ins show them to the app: the
 * home network it is on, the networks in range (a robot's open access point among them), and a
 * DHCP lease whose broadcast address is where the robot stand-in hears smart config.
 */
public final class HomeWifi {
    private static final int FREQUENCY_2G = 2437;
    private static final List<ScanResult> inRange = new ArrayList<>();

    private HomeWifi() {
    }

    /**
     * The phone joined this WPA2 network on 2.4 GHz; location is on and the app has the
     * permissions it asks for.
     */
    public static void join(String ssid, String bssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        wifi().setWifiEnabled(true);
        inRange.clear();
        inRange(ssid, bssid, "[WPA2-PSK-CCMP][ESS]");
        connect(ssid, bssid);

        // The lease's broadcast address (address | ~netmask) is the robot stand-in's.
        byte[] robot = RobotStandIn.discoveryAddress().getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = littleEndian(robot);
        dhcp.netmask = 0xFFFFFFFF;
        dhcp.gateway = littleEndian(InetAddress.getByName("127.0.0.1").getAddress());
        shadowOf(wifi()).setDhcpInfo(dhcp);
    }

    /** A network shows in the phone's scans ("[ESS]" capabilities: open). */
    public static void inRange(String ssid, String bssid, String capabilities) {
        inRange.add(ShadowScanResult.newInstance(ssid, bssid, capabilities, -45, FREQUENCY_2G));
        shadowOf(wifi()).setScanResults(new ArrayList<>(inRange));
    }

    /** The phone is on this network now (e.g. a robot's open access point, joined by hand). */
    public static void connect(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setFrequency(FREQUENCY_2G);
        shadowOf(info).setRssi(-45);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi()).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The phone's one network is this Wi-Fi.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    private static int littleEndian(byte[] address) {
        return (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24;
    }
}
