/*
 * Gson-mapped response bean holding the integer read from the JSON key telephoneNotifySwitch.
 */
package com.dradevio.net.house

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

@Suppress("unused")
class TelephoneNotifySwitch(@SerializedName("telephoneNotifySwitch") val telephoneNotifySwitch:Int): BaseBean()
