/*
 * Lets the user pick and preview one of two voice broadcast styles, shown as two
 * PersonalizedVoiceItemView rows. The chosen type lives in the user local config. It is read once
 * into currentType at startup, written by selectVoiceType when a row's text is tapped, and
 * compared on finish to decide whether to return RESULT_OK. Toggling a row's preview stops current
 * playback and clears the other row; if the row is checked, it also speaks that index through
 * VoiceBroadcastManager. When playback ends, that manager's callback resets both rows. onDestroy
 * releases the manager and stops playback in both rows.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import android.view.View
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.R
import com.dradevio.othersetting.view.PersonalizedVoiceItemView
import com.dradevio.othersetting.view.PersonalizedVoiceItemViewBase
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.HashMap

/**
 * 个性化语音播报
 */
@Route(path = "/othersetting/personalized_voice")
class PersonalizedVoiceActivity : BaseActivity(), PersonalizedVoiceItemViewBase.ItemClickListener {

    private var appBar: AppBar? = null
    private var voiceItemFirst: PersonalizedVoiceItemView? = null
    private var voiceItemSecond: PersonalizedVoiceItemView? = null

    private var processHelper: VoiceBroadcastManager? = null

    /**
     * Holds the type as it was at startup and is not changed by selectVoiceType, so finish can
     * tell whether the stored type moved.
     */
    private var currentType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personalized_voice)
        // Must run before initData, because bindVoiceItems dereferences the found rows with !!.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        processHelper?.release()
        voiceItemFirst?.stopPlayback()
        voiceItemSecond?.stopPlayback()
    }

    override fun onTextClick(index: Int) {
        selectVoiceType(index)
    }

    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        appBar?.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, view: View?) {
                if (position == 0) finish()
            }
        })
        voiceItemFirst = findViewById(R.id.itemViewFirst)
        voiceItemSecond = findViewById(R.id.itemViewSecond)
    }

    private fun initData() {
        processHelper = VoiceBroadcastManager(this)
        processHelper?.setCallback(object : PlaybackCallback {
            override fun onPlayEnd() {
                voiceItemFirst?.resetView()
                voiceItemSecond?.resetView()
            }
        })
        // 读取当前语音类型
        currentType = AppServices.getUserLocalConfig().getPersonalizedVoiceType()
        // Type 0 marks the first row selected and 1 the second; any other stored value leaves both
        // rows unselected.
        bindVoiceItems(currentType)
    }

    private fun bindVoiceItems(type: Int) {
        voiceItemFirst!!.bind(0, "标准女声", "温柔明媚，让你一天好心情", type == 0, this)
        voiceItemSecond!!.bind(1, "可爱女声萝莉音", "活泼可爱，元气满满，伴你快乐接单", type == 1, this)
    }

    override fun onToggle(index: Int, isChecked: Boolean) {
        // Stopping first and clearing the opposite row keeps at most one preview playing and at
        // most one row marked.
        processHelper?.stopPlayback()
        if (index == 0) {
            voiceItemSecond?.resetState()
            if (isChecked) {
                voiceItemFirst?.markSelected()
                processHelper?.speak(index)
            } else {
                voiceItemFirst?.resetState()
            }
        } else {
            voiceItemFirst?.resetState()
            if (isChecked) {
                voiceItemSecond?.markSelected()
                processHelper?.speak(index)
            } else {
                voiceItemSecond?.resetState()
            }
        }
    }

    override fun finish() {
        // 语音类型发生变化时返回 RESULT_OK
        if (currentType != AppServices.getUserLocalConfig().getPersonalizedVoiceType()) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    fun selectVoiceType(index: Int) {
        // Tapping the already stored type does nothing: nothing is written, no event is reported
        // and the rows are not rebound.
        if (index != AppServices.getUserLocalConfig().getPersonalizedVoiceType()) {
            // 保存选择的语音类型
            AppServices.getUserLocalConfig().setPersonalizedVoiceType(index)
            // 上报事件
            val params = HashMap<String, String>()
            params["type"] = index.toString()
            AnalyticsUtil.reportEventCodeWithParams(this, 917, params)
            // 刷新视图
            bindVoiceItems(index)
        }
    }
}
