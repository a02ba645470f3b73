/*
 * Sorts scan results by signal level, strongest first (-40 dBm before -70 dBm); equal levels fall
 * back to ascending SSID order.
 */
package app.util;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class ScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult lhs, ScanResult rhs) {
        if (lhs.level > rhs.level) {
            return -1;
        } else if (lhs.level < rhs.level) {
            return 1;
        } else {
            return lhs.SSID.compareTo(rhs.SSID);
        }
    }
}
