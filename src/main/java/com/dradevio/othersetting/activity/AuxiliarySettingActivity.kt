/*
 * Hosts the auxiliary settings screen: it renders a Compose SettingScreen from state built by
 * AuxiliarySettingProcess and takes every row click through ViewEventListener. Some clicks open
 * another screen, some change stored settings, and some hand off to the process. When a launched
 * screen returns, the activity tells the process to update the matching label. On resume it asks
 * the process to reload the address, and on destroy it releases the process.
 */
package com.dradevio.othersetting.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.dradevio.othersetting.view.SettingScreen
import com.dradevio.othersetting.view.ViewEventListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/othersetting/auxiliary_setting")
class AuxiliarySettingActivity : BaseActivity(), ViewEventListener {

    /**
     * Built on first access in onCreate. Construction registers the broadcast receiver and starts
     * the transport request, so both begin with this screen.
     */
    val process: AuxiliarySettingProcess by lazy { AuxiliarySettingProcess(uuApplication, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettingScreen(process.createUiState(), this)
        }
        // The reply only fills the address row if createUiState has already set the state;
        // otherwise it is skipped.
        process.requestAddress()
    }

    override fun onResume() {
        super.onResume()
        // Fetches the address again only when a save broadcast arrived while this screen was in
        // the background.
        process.refreshIfChanged()
    }

    override fun onDestroy() {
        // Released before super so calls are cancelled, the dialog is closed and the receiver is
        // unregistered while the activity is still alive.
        process.release()
        super.onDestroy()
    }

    override fun onSlideSettingClick() {
        ActivityLauncher.startActivity(this, IntentRouter.createSlideBtnSetting(this))
    }

    override fun onRoutePlanClick() {
        // Flips the stored flag and mirrors it into the UI state: stored true becomes false and
        // the switch shows false. The flag is flipped even when state is null.
        val mode = uuApplication.fragmentCache.getOpenSmartNav()
        uuApplication.fragmentCache.setOpenSmartNav(!mode)
        process.state?.openPathPlan?.value = !mode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK refreshes a label; a cancelled screen leaves the shown value as it was.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_TRANSPORT -> process.refreshTransportState()
                REQUEST_CODE_BROADCAST -> process.refreshBroadcastState()
                REQUEST_CODE_VOICE -> process.refreshVoiceState()
            }
        }
    }

    override fun onTransportClick() {
        ActivityLauncher.startActivityForResult(
            this,
            IntentRouter.createChooseTransport(uuApplication),
            REQUEST_CODE_TRANSPORT
        )
    }

    override fun onNavModeClick() {
        process.showMapDialog()
    }

    override fun onVoiceBroadcastClick() {
        ActivityLauncher.startActivityForResult(
            this,
            IntentRouter.createVoiceBroadcast(this),
            REQUEST_CODE_BROADCAST
        )
    }

    override fun onAddressClick() {
        // Logs an analytics event, then opens the URL stored in prefs under this key in a web
        // page.
        AnalyticsHelper.trackEvent(this, 10, 68)
        val url = SharedPrefsHelper.readString(this, "17")
        ActivityLauncher.startActivity(this,
            WebPageLauncher.openUrl(this, url))

    }

    override fun onPersonalizedVoiceClick() {
        ActivityLauncher.startActivityForResult(
            this,
            IntentRouter.createPersonalizedVoice(this),
            REQUEST_CODE_VOICE
        )
    }

    override fun onAccessibilityClick() {
        finish()
    }

    /**
     * The request codes tell onActivityResult which launched screen has returned.
     */
    companion object {
        private const val REQUEST_CODE_TRANSPORT = 0x31
        private const val REQUEST_CODE_BROADCAST = 0x3a
        private const val REQUEST_CODE_VOICE = 0x44
    }

}
