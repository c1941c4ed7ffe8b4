/*
 * Carries a chat title and a huanxinID as DispatchParams for a single chat. Both are written to a
 * Parcel as two strings, and SingleChatCreator rebuilds them in the same order.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 单聊
 */
data class SingleChat(
    val title: String,
    val huanxinID: String,
    ) : DispatchParams(), Parcelable {

    /**
     * 写入Parcel
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(huanxinID)
    }

    private object SingleChatCreator : Parcelable.Creator<SingleChat> {

        override fun createFromParcel(parcel: Parcel): SingleChat {
            val title: String = parcel.readString()!!
            val huanxinID: String = parcel.readString()!!
            return SingleChat(title, huanxinID)
        }

        override fun newArray(size: Int): Array<SingleChat?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleChat> = SingleChatCreator
    }

}
