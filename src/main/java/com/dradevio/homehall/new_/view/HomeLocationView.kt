/*
 * Connects the location header from HomeLocationViewBase to a HomeProcessManager. The manager's
 * status updates go to setRefreshState and its results go to setLocation, while the base's
 * location and refresh clicks launch the manager's intent or start its connection. The manager is
 * built and given its callback in init before dispatchResult, so any result it delivers has a
 * receiver.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.homehall.new_.process.HomeProcessManager
import com.dradevio.homehall.new_.process.ProcessCallback
import com.dradevio.homehallview.HomeLocationViewBase

class HomeLocationView(context: Context, attrs: AttributeSet?) :
    HomeLocationViewBase(context, attrs) {

    private var locationProcess: HomeProcessManager? = null

    init {
        initProcess(context)
    }

    private fun initProcess(context: Context) {
        locationProcess = HomeProcessManager(context).apply {
            setCallback(object : ProcessCallback {
                override fun onStatus(status: Int) {
                    setRefreshState(status)
                }

                override fun onResult(result: String, status: Int) {
                    setLocation(result, status)
                }
            })
        }
        locationProcess!!.dispatchResult()
    }

    override fun onLocationClick() {
        locationProcess?.launchIntent()
    }

    override fun onRefreshClick() {
        locationProcess?.startConnect()
    }

    /**
     * Releases the manager but keeps the reference, so later clicks still reach it.
     */
    override fun stopScroll() {
        locationProcess?.release()
    }

    fun refreshLocation() {
        locationProcess?.resumeIfPending()
    }
}
