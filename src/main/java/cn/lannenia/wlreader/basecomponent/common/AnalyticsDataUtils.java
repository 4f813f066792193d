/*
 * Reads the device's Wi-Fi MAC address for the statistics by trying two sources in turn: first the
 * hardware address of the network interface named wlan0, then the WifiManager's connection info.
 * Errors from each source are caught and printed, so the method moves on to the next source and
 * finally returns "" rather than throwing.
 */
package cn.lannenia.wlreader.basecomponent.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device facts for the statistics.
 */
public class AnalyticsDataUtils {
    /** The address the system hands out when it hides the real one. */
    private static final String MARSHMALLOW_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * MAC address of the wlan interface in "aa:bb:cc:dd:ee:ff" form, or "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Interface names are compared without regard to case, and every other interface
                // is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                // This is break, not continue: an empty address ends the interface search and
                // moves on to the WifiManager source.
                if (bytes == null || bytes.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // "%02x" pads each byte to two lowercase hex digits, and a negative byte such
                    // as (byte) 0xAB prints as "ab" because %x formats a Byte as unsigned.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The application context is used for the service lookup, so a short-lived activity
            // context is not held.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // The hidden placeholder is rejected, so only a real-looking address is returned and
            // otherwise the result is "".
            if (mac != null && !MARSHMALLOW_MAC_ADDRESS.equals(mac)) {
                return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
