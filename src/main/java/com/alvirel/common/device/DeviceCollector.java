package com.alvirel.common.device;

import android.content.Context;

import com.alvirel.common.DeviceInfo;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Collects the device serial number and the Wi-Fi MAC address for the startup report.
 * Values stay "" where the system does not give them out.
 */
public class DeviceCollector {
    public String serialNo = "";
    public String macAddress = "";

    public DeviceCollector(Context context) {
    }

    public void collect() {
        serialNo = DeviceInfo.getSerial();
        macAddress = readMac();
    }

    private static String readMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
