package com.dradevio.easeim.chat

import android.os.Parcel
import android.os.Parcelable

/**
 * What the chat screen opens: its title, the user's nickname, the conversation (user or group id)
 * and the chat type (1 one-to-one, 2 group).
 */
open class UuEaseChatBean(
    var title: String?,
    var nickname: String?,
    var conversationId: String,
    var chatType: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(nickname)
        dest.writeString(conversationId)
        dest.writeInt(chatType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UuEaseChatBean> = object : Parcelable.Creator<UuEaseChatBean> {
            override fun createFromParcel(source: Parcel): UuEaseChatBean = UuEaseChatBean(
                source.readString(), source.readString(), source.readString() ?: "", source.readInt()
            )

            override fun newArray(size: Int): Array<UuEaseChatBean?> = arrayOfNulls(size)
        }
    }
}
