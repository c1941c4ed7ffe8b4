/*
 * Carries taskNum; TaskSubmitTask sends it through Gson, where the SerializedName key taskNum
 * names the JSON field.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

@StabilityInferred(parameters = 0)
class TaskNumRequest(@SerializedName("taskNum") val taskNum: String) : BaseBean()
