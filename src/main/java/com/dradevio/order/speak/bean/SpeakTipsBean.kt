/*
 * Holds one spoken prompt (type, text, url, subText, autoPlay flag and optional string extras) and
 * carries it across Android Parcel boundaries. The public constructors chain: the four-argument
 * one sets type to TYPE_NONE, the five-argument one passes null extras, and only the six-argument
 * one assigns fields. The Parcel constructor reads fields in the order writeToParcel writes them,
 * so the two must change together. CREATOR rebuilds instances through that constructor.
 */
package com.dradevio.order.speak.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音播报文本 bean
 */
class SpeakTipsBean : Parcelable {
    // 播报类型
    var type: Int = TYPE_NONE

    // 播报内容
    var text: String? = null

    var url: String? = null

    var subText: String? = null

    var autoPlay: Boolean = false

    // 扩展数据
    var extras: HashMap<String, String>? = null

    /**
     * Used when no type is given; extras then stays null through the next constructor in the
     * chain.
     */
    constructor(text: String?, url: String?, subText: String?, autoPlay: Boolean) : this(
        TYPE_NONE,
        text,
        url,
        subText,
        autoPlay
    ) {
    }

    constructor(
        type: Int,
        text: String?,
        url: String?,
        subText: String?,
        autoPlay: Boolean
    ) : this(type, text, url, subText, autoPlay, null) {
    }

    constructor(
        type: Int,
        text: String?,
        url: String?,
        subText: String?,
        autoPlay: Boolean,
        extras: HashMap<String, String>?
    ) {
        this.type = type
        this.text = text
        this.url = url
        this.subText = subText
        this.autoPlay = autoPlay
        this.extras = extras
    }

    /**
     * Reads must follow writeToParcel exactly: an int, three strings, a byte, then a map; changing
     * one order shifts every later field.
     */
    protected constructor(`in`: Parcel) {
        type = `in`.readInt()
        text = `in`.readString()
        url = `in`.readString()
        subText = `in`.readString()
        // Any nonzero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        autoPlay = `in`.readByte().toInt() != 0
        // readHashMap returns an untyped map, so the cast relies on writeToParcel having written
        // String keys and values.
        extras = `in`.readHashMap(
            HashMap::class.java.classLoader
        ) as HashMap<String, String>?
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(text)
        dest.writeString(url)
        dest.writeString(subText)
        dest.writeByte((if (autoPlay) 1 else 0).toByte())
        dest.writeMap(extras)
    }

    companion object {
        /**
         * The default for the type field and for the four-argument constructor.
         */
        const val TYPE_NONE = 0
        const val TYPE_TEXT = 1
        const val TYPE_AUDIO = 3

        @JvmField
        val CREATOR: Parcelable.Creator<SpeakTipsBean?> = object : Parcelable.Creator<SpeakTipsBean?> {
            override fun createFromParcel(`in`: Parcel): SpeakTipsBean? {
                return SpeakTipsBean(`in`)
            }

            override fun newArray(size: Int): Array<SpeakTipsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
