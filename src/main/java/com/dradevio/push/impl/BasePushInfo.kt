/*
 * Base holder for the push fields common to every message, each a private var behind a plain
 * getter and setter. PushInfo.parse fills these fields, and PushDeduplicator reads the extra data.
 */
package com.dradevio.push.impl

open class BasePushInfo {

    fun getBType(): Int {
        return bType
    }

    fun getInfoType(): Int {
        return infoType
    }

    fun getJpushMessageID(): String? {
        return jpushMessageID
    }

    fun getPushTime(): String? {
        return this.pushTime
    }

    fun getSysTime(): String? {
        return this.sysTime
    }

    fun getExtraData(): String {
        return this.extraData
    }

    fun setBType(bType: Int) {
        this.bType = bType
    }

    fun setInfoType(infoType: Int) {
        this.infoType = infoType

    }

    fun setJpushMessageID(jpushMessageID: String?) {
        this.jpushMessageID = jpushMessageID
    }

    fun setPushTime(pushTime: String?) {
        this.pushTime = pushTime
    }

    fun setSysTime(sysTime: String?) {
        this.sysTime = sysTime
    }

    private var bType = 0

    private var sysTime: String? = null

    private var pushTime: String? = null

    private var jpushMessageID: String? = null

    /**
     * This is never null. An empty value means the message has no deduplication key, so
     * PushDeduplicator neither checks nor records it.
     */
    private var extraData: String = ""

    private var infoType:Int = 0

    fun setExtraData(extraData: String) {
        this.extraData = extraData
    }
}
