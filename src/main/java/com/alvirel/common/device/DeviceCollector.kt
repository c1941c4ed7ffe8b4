package com.alvirel.common.device

import android.content.Context
import android.net.wifi.WifiManager
import com.alvirel.common.DeviceInfo

/**
 * Collects the hardware identifiers the startup report sends: the serial number (DeviceInfo's, which
 * apps may no longer read) and the Wi-Fi MAC address as the system reports it.
 */
class DeviceCollector(private val context: Context?) {
    var serialNo: String = ""
        private set
    var macAddress: String = ""
        private set

    fun collect() {
        serialNo = DeviceInfo.getSerial()
        val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        macAddress = wifi?.connectionInfo?.macAddress ?: ""
    }
}
