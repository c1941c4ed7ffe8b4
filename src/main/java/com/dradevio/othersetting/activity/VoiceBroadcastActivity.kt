/*
 * Compose screen for choosing the voice broadcast mode, seeded from the stored user setting and
 * shown with a close time from system config. Choosing a mode that differs from the stored one
 * saves it, updates the state, returns RESULT_OK, closes the page and reports an analytics event
 * for that mode.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.view.BroadcastSettingView
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 语音播报设置页。
 */
@Route(path = "/othersetting/voice_broadcast")
class VoiceBroadcastActivity : BaseActivity() {

    /**
     * Observable state handed to BroadcastSettingView so a change recomposes it; onCreate replaces
     * the starting 1 with the stored type.
     */
    private val selectedMode = mutableStateOf(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedMode.value = AppServices.getBaseUserInfoConfig().getVoiceBroadcastType()
        val voiceBroadcastCloseTime = AppServices.getBaseSystemConfigAlt().voiceBroadcastCloseTime

        setContent {
            BroadcastSettingView(
                backClick = { finish() },
                timeClose = voiceBroadcastCloseTime.toString(),
                itemClick = { onModeSelected(it) },
                broadcastType = selectedMode
            )
        }
    }

    fun onModeSelected(type: Int) {
        // Choosing the mode that is already stored does nothing, and the page stays open.
        if (type == AppServices.getBaseUserInfoConfig().getVoiceBroadcastType()) return
        AppServices.getBaseUserInfoConfig().setVoiceBroadcastType(type)
        selectedMode.value = type
        setResult(RESULT_OK)
        finish()
        // Event codes by type: 0 reports 285, 1 reports 283, 2 reports 284, and any other value
        // reports nothing.
        when (type) {
            MODE_OFF -> AnalyticsUtil.reportEventCode(this, 285)
            MODE_ON -> AnalyticsUtil.reportEventCode(this, 283)
            MODE_ALWAYS -> AnalyticsUtil.reportEventCode(this, 284)
            else -> {}
        }
    }

    companion object {
        const val MODE_OFF = 0
        /**
         * Has the same value as MODE_OFF, so the when branch for MODE_OFF also covers it.
         */
        const val MODE_DEFAULT = 0
        const val MODE_ON = 1
        const val MODE_ALWAYS = 2
    }
}
