/*
 * Starts the bike navigation engine and reports the outcome through one Boolean callback: true
 * when the engine starts, false when it fails.
 */
package com.dradevio.navi.baidu.impl

import android.app.Activity
import android.content.Context
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener

object BikeEngineInitializer {
    @JvmStatic
    fun initEngine(context: Context, callback: (Boolean) -> Unit) {
        // Only an Activity is accepted; any other Context reports false at once without calling
        // the engine.
        if (context is Activity) {
            BikeNavigateHelper.getInstance()
                .initNaviEngine(context, object : IBEngineInitListener {
                    override fun engineInitFail() {
                        callback(false)
                    }

                    override fun engineInitSuccess() {
                        callback(true)
                    }
                })
        } else {
            callback(false)
        }
    }
}
