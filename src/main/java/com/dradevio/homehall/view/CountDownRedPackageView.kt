/*
 * Red packet entry view that hands clicks and countdown data to a RedPacketEntryHelper created at
 * construction.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.homehallview.CountDownRedPackageViewBase
import com.dradevio.homehallview.PackageState

class CountDownRedPackageView(context: Context, attrs: AttributeSet? = null) :
    CountDownRedPackageViewBase(context, attrs) {


    private var helper: RedPacketEntryHelper? = null

    init {
        initHelper(context)
    }
    private fun initHelper(context: Context) {
        helper= RedPacketEntryHelper(context)
    }

    override fun onPackageClick() {
        helper?.openRedPacketPage()
    }

    fun updateCountDown(){
        // If the helper is missing or returns null, a default PackageState is applied instead.
        setPackageState(helper?.getRedPacketInfo() ?: PackageState(0,0,""))
    }
}
