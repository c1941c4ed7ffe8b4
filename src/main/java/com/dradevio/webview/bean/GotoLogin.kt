/*
 * Carries a username and userPwd pair as two strings through a Parcel; both fields are var, so
 * holders can change them after construction. The creator reads both strings back in write order.
 */
package com.dradevio.webview.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class GotoLogin(
    var username: String,
    var userPwd: String
) : DispatchParams(), Parcelable {
    companion object {
        @JvmField
        val CREATOR:  Parcelable.Creator<GotoLogin> = GotoLoginCreator()
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(username)
        out.writeString(userPwd)
    }

    private class GotoLoginCreator : Parcelable.Creator<GotoLogin> {
        override fun createFromParcel(parcel: Parcel): GotoLogin {
            // A null string in the parcel makes the !! assertion throw NullPointerException.
            return GotoLogin(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GotoLogin?> {
            return arrayOfNulls(size)
        }
    }
}
