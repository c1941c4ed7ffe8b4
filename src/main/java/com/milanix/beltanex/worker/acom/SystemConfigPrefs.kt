/*
 * Adds app-wide configuration values to the same store used by BaseSystemPrefs: version numbers, a
 * device identifier, compression thresholds and server time data. Like its parent, each getter
 * rereads the store and refreshes its backing field, so initial field values are never returned.
 * The defaults passed to the store reads decide what an unset key yields.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import android.os.SystemClock

open class SystemConfigPrefs(context: Context?) : BaseSystemPrefs(context) {

    /**
     * 公共URL版本号
     */
    var commonUrlVersion: Int = 0
        get() {
            // An unwritten version reads as -1, not the field's initial 0.
            field = getInt("commonUrlVersion", -1)
            return field
        }
        set(value) {
            putInt("commonUrlVersion", value)
            field = value
        }

    /**
     * 配送端配置版本号
     */
    var configurationVersion: Int = 0
        get() {
            field = getInt("configurationVersion", -1)
            return field
        }
        set(value) {
            putInt("configurationVersion", value)
            field = value
        }

    /**
     * APP唯一标识
     */
    var did: String = ""
        get() {
            field = getString("did", "")
            return field
        }
        set(did) {
            field = did
            putString("did", did)
        }

    /**
     * 开机时间
     */
    var elapsedRealtime: Long = 0L
        get() {
            field = getLong("elapsedRealtime", 0)
            return field
        }
        set(value) {
            field = value
            putLong("elapsedRealtime", value)
        }

    /**
     * 证件照压缩阈值
     */
    var idCardCompressPercent: Int
        get() = getInt("idCardCompressPercent", -1)
        set(idCardCompressPercent) {
            // idCardCompressPercent has no backing field; the getter reads the store directly and
            // yields -1 when unset.
            putInt("idCardCompressPercent", idCardCompressPercent)
        }

    /**
     * 开通城市配置版本号
     */
    var openedCitiesConfigVersion: Int = 0
        get() {
            field = getInt("openedCitiesConfigVersion", -1)
            return field
        }
        set(value) {
            putInt("openedCitiesConfigVersion", value)
            field = value
        }

    /**
     * 图片压缩阈值
     */
    var picCompressPercent: Int = 75
        get() {
            // An unset key reads as 75, matching the field's initial value.
            field = getInt("PicCompressPercent", 75)
            return field
        }
        set(picCompressPercent) {
            field = picCompressPercent
            putInt("PicCompressPercent", picCompressPercent)
        }

    /**
     * 服务器同步的时间戳
     */
    var remoteServerTime: Long = 0L
        get() {
            // With nothing stored, each read returns the current wall-clock milliseconds, so the
            // value keeps moving until a server time is saved.
            field = getLong("remoteServerTime", System.currentTimeMillis())
            return field
        }
        set(value){
            field = value
            putLong("remoteServerTime",value)
        }

    /**
     * 服务器时间
     */
    var sysTime: String = ""
        get() {
            field = getString("SysTime","")
            return field
        }
        set(sysTime) {
            field = sysTime
            putString("SysTime", sysTime)
            SystemClock.elapsedRealtime()
        }

    var androidMultCheck: Int = 1
        get() {
            // Defaults to 1 on read when the key has never been written.
            field = getInt("androidMultCheck", 1)
            return field
        }
        set(androidMultCheck) {
            field = androidMultCheck
            putInt("androidMultCheck", androidMultCheck)
        }
}
