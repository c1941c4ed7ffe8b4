/*
 * Hosts the order-grabbing tools screen and acts as the SettingActionListener for GrabSettingCard.
 * It also feeds OrderSettingProcess callbacks back into the card's state. onCreate registers the
 * callbacks before setContent. Each composition builds MutableStates from the process's current
 * values and stores them in settings, which the callbacks later write to. The callbacks therefore
 * expect a composition to have assigned settings before they fire.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.bean.GrabSetViewBean
import com.dradevio.othersetting.process.OrderSettingProcess
import com.dradevio.othersetting.view.GrabSettingCard
import com.dradevio.othersetting.view.SettingActionListener
import com.dradevio.util.AnalyticsHelper
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 抢单工具
 */
@Route(path = "/othersetting/order_tools")
class OrderToolsActivity : BaseActivity(), SettingActionListener {

    /**
     * Replaced on every composition, so the callbacks update whichever bean was built most
     * recently.
     */
    var settings: GrabSetViewBean? = null

    /**
     * Created on first access, which is the setOrderCallback call in bindListeners during
     * onCreate.
     */
    val viewModel by lazy { OrderSettingProcess(this) }

    override fun onSave() {
        AnalyticsHelper.trackEvent(this, 9, 61)
        // Passes the process's current isPriceRuleOff value straight to setAutoGrabEnabled. The
        // event is tracked before the change is requested.
        viewModel.setAutoGrabEnabled(viewModel.isPriceRuleOff)
    }

    override fun onCancel() {
        finish()
    }

    override fun onReset() {
        AnalyticsHelper.trackEvent(this, 9, 57)
        val isVoiceEnabled = viewModel.isOrderVoiceOn
        // Sets the popup flag to the opposite of the voice flag: voice on gives popup disabled,
        // and voice off gives popup enabled.
        viewModel.setOrderPopupEnabled(!isVoiceEnabled)
    }

    private fun bindListeners() {
        viewModel.setOrderCallback(object : OrderSettingProcess.OrderSettingCallback {
            override fun onConfirm() {
                settings!!.showSetting.value = viewModel.isPriceRuleOff
            }

            override fun onCancel() {
                finish()
            }

            override fun onSuccess() {
                settings!!.carryBox.value = viewModel.isOrderVoiceOn
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindListeners()
        setContent {
            // These states are created without remember, so each recomposition starts again from
            // the values the process reports at that moment.
            val rule = mutableStateOf(viewModel.isUserPriceRuleOn)
            val combine = mutableStateOf(viewModel.isCombinedRuleOn)
            val carryBoxBean = mutableStateOf(viewModel.isOrderVoiceOn)
            val showSetting = mutableStateOf(viewModel.isPriceRuleOff)
            settings = GrabSetViewBean(
                isOpenCarry = rule,
                isOpenJumpTakeOrderSet = combine,
                topWarnText = viewModel.getUserPriceRuleInfo(),
                carryBox = carryBoxBean,
                showSetting = showSetting
            )
            GrabSettingCard(settings!!, this)
        }
    }
}
