/*
 * Initializes the ad SDK with an app id, passing the application context instead of the caller's.
 */
package com.dradevio.ulianghui

import android.content.Context
import com.qq.e.comm.managers.GDTAdSdk

object GdtSdkInitializer {
    @JvmStatic
    fun initGdtSdk(context: Context, appId: String){
        GDTAdSdk.init(context.applicationContext, appId)
    }
}
