/*
 * Reports nearby Wi-Fi networks for a session to the server. startWifiScan only records the
 * session id and scan type and starts the request with an empty parameter list. The real
 * parameters are built in doInBackground, which collects the network list and replaces the results
 * with a command string carrying the encoded list, session id and scan type. It then runs the base
 * request.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.net.wifi.WifiManager
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.common.CommonUtils

class WifiScanTask(pContext: Context?, pCallback: NetCallback?) :
    NetConnection(pContext, false, true, "", pCallback) {

    //会话ID
    var sessionId: String? = null

    //扫描类型
    var scanType = 0

    fun startWifiScan(sessionID: String?, type: Int) {
        sessionId = sessionID
        scanType = type
        super.sendRequest(mApplication.baseSystemConfig.baseUrl, 1, ArrayList())
    }

    //扫描路由器列表
    fun collectWifiInfo(pContext: Context): String {
        // Output is one "SSID,BSSID;" entry per network, connected network first. For example,
        // connected A and scan results B and C give "A,x;B,y;C,z;". Duplicates are not removed.
        val mBuilder = StringBuffer()
        try {
            val mWifiManager =
                mApplication.getSystemService(Context.WIFI_SERVICE)
            // If the service is not a WifiManager or Wi-Fi is off, the result is an empty string;
            // an exception returns whatever was gathered so far.
            if (mWifiManager is WifiManager) {
                // 是否打开了wifi
                if (mWifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    //连接中的WIFI
                    val mWifiInfo = mWifiManager.connectionInfo
                    if (mWifiInfo != null) {
                        val mSsid = mWifiInfo.ssid
                        val mBssid = mWifiInfo.bssid
                        mBuilder.append(mSsid).append(",").append(mBssid)
                            .append(";") //SSID,BSSID;
                    }
                    val mStartFlag = mWifiManager.startScan()
                    // The wait runs even when startScan returned false, in which case only the
                    // connected network's entry is returned.
                    Thread.sleep(15000) // 等待15秒
                    if (mStartFlag) {
                        val mWifiList = mWifiManager.scanResults
                        if (mWifiList != null) {
                            val mSize = mWifiList.size
                            for (i in 0 until mSize) {
                                val mWifiItem = mWifiList[i]
                                if (mWifiItem != null) {
                                    mBuilder.append(mWifiItem.SSID).append(",").append(mWifiItem.BSSID)
                                        .append(";")
                                }
                            }
                            return mBuilder.toString()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mBuilder.toString()
    }

    override fun doInBackground(vararg params: String?): NetResult {
        //生成参数数据
        val nameValuePairs = buildParams(
            "3030," + CommonUtils.encode(
                collectWifiInfo(mApplication)
            ) + "," + sessionId + ","
                    + scanType, 1
        )
        return if (nameValuePairs != null) {
            replaceResults(nameValuePairs)
            super.doInBackground(*params)
        } else {
            NetResult.getEncryptError()
        }
    }
}
