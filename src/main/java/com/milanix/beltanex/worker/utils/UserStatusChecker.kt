/*
 * Answers status checks by comparing the string from AppServices' custom user info with "0", "1"
 * or "2". Every property reads the value again on each access, so results follow the current user
 * info.
 */
package com.milanix.beltanex.worker.utils

import android.text.TextUtils
import com.dradevio.system.app.AppServices

object UserStatusChecker {

    /**
     * TextUtils.equals returns false for a null status against any literal code, so a null value
     * matches none of the checks.
     */
    private val userStatus: String
        get() = AppServices.getCustomUserInfo2().getIsSuperMan()

    val isStatusZero: Boolean
        get() = TextUtils.equals("0", userStatus)

    val isStatusOneOrTwo: Boolean
        get() = isStatusOne || isStatusTwo

    val isZeroStatusAlt: Boolean
        get() = TextUtils.equals("0", userStatus)

    val isZeroStatusOther: Boolean
        get() = TextUtils.equals("0", userStatus)

    val isStatusOne: Boolean
        get() = TextUtils.equals("1", userStatus)

    val isStatusTwo: Boolean
        get() = TextUtils.equals("2", userStatus)

    val isStatusOneStrict: Boolean
        get() = TextUtils.equals("1", userStatus)
}
