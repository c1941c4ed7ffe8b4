package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.dradevio.homebase.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.viewlib.BackgroundLinearLayout

@StabilityInferred(parameters = 0)
class HallTitleBarView(
    context: Context?,
    set: AttributeSet?
) : LinearLayout(context, set), View.OnClickListener {
    private var backgroundLayout: BackgroundLinearLayout? = null
    private var leftFunctionView: View? = null
    private var topLeftView: View? = null
    private var rightFunctionView: View? = null
    private var topRightView: View? = null
    private var unReadNumView: TextView? = null
    private var voiceTabView: MainVoiceTabView? = null
    private var scanCodeView: View? = null
    private var qrIconView: ImageView? = null

    var clickFunction: ((Int) -> Unit)? = null

    constructor(context: Context?) : this(context, null)

    init {
        initView()
    }

    private fun initView() {
        // Inflates into this view itself, so the layout's children become direct content of the
        // bar.
        LayoutInflater.from(context).inflate(R.layout.view_home_hall_title_bar, this)
        backgroundLayout = findViewById(R.id.top_view_background)
        leftFunctionView = findViewById(R.id.left_function)
        // Left and right views must exist in the layout, as !! throws otherwise. The scan view is
        // optional and is only wired if found.
        leftFunctionView!!.setOnClickListener(this)
        topLeftView = findViewById(R.id.top_left_view)
        rightFunctionView = findViewById(R.id.right_function)
        rightFunctionView!!.visibility = VISIBLE
        rightFunctionView!!.setOnClickListener(this)
        topRightView = findViewById(R.id.top_right_view)
        unReadNumView = findViewById(R.id.unReadNumView)
        voiceTabView = findViewById(R.id.main_tab_view)
        voiceTabView!!.setItem(0)
        scanCodeView = findViewById(R.id.img_scan_code)
        qrIconView = findViewById(R.id.iv_qr_icon)
        scanCodeView?.setOnClickListener(this)
    }

    fun setUnReadNum(num: Int) {
        // Does nothing if the layout has no badge view.
        val view: View = unReadNumView ?: return
        // Zero or negative counts hide the badge.
        if (num <= 0) {
            view.setVisibility(GONE)
        } else {
            view.setVisibility(VISIBLE)
            (view as TextView).setText("")
        }
    }

    fun showVoiceTab(orderCount: Int) {
        voiceTabView?.setQuickOrderCount(orderCount)
    }

    fun hideVoiceTab(orderCount: Int) {
        voiceTabView?.setSingleOrderCount(orderCount)
    }

    fun setVoiceTabState(index: Int, enable: Boolean) {
        voiceTabView?.setItemFilterIcon(index, enable)
    }

    fun bindTitle(imageResolver: HomeImageResolver?) {
        val leftUrl: String
        val backgroundUrl: String
        val rightUrl: String
        val iconUrl: String
        val titleBgUrl: String
        val selectedColor: String?
        val unselectedColor: String?
        // A null resolver leaves every value empty, so none of the checks below pass and the
        // current images and colours stay as they are.
        if (imageResolver != null) {
            leftUrl = imageResolver.getHomeTop1Path()
            backgroundUrl = imageResolver.getHomeTop3Path()
            rightUrl = imageResolver.getHomeTop2Path()
            iconUrl = imageResolver.getHomeTop6Path()
            titleBgUrl = imageResolver.getHomeTop7Path()
            selectedColor = imageResolver.titleColor
            unselectedColor = imageResolver.titleUnselectorColor
        } else {
            leftUrl = ""
            backgroundUrl = ""
            rightUrl = ""
            iconUrl = ""
            titleBgUrl = ""
            selectedColor = ""
            unselectedColor = ""
        }
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageLoader.with(context).load(backgroundLayout, backgroundUrl)
        }
        if (!TextUtils.isEmpty(leftUrl)) {
            ImageLoader.with(context).load(topLeftView, leftUrl)
        }
        if (!TextUtils.isEmpty(rightUrl)) {
            ImageLoader.with(context).load(topRightView, rightUrl)
        }
        if (!TextUtils.isEmpty(titleBgUrl)) {
            ImageLoader.with(context).load(qrIconView, titleBgUrl)
        }
        // Colours are applied only as a pair. One without the other changes nothing.
        if (!TextUtils.isEmpty(selectedColor) && !TextUtils.isEmpty(unselectedColor)) {
            voiceTabView!!.setItemText(selectedColor, unselectedColor)
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(context).load(voiceTabView, iconUrl)
        }
    }

    fun stopVoiceTab() {
        voiceTabView?.refreshTraceOrderCount()
    }

    override fun onClick(view: View?) {
        if (null == view) {
            return
        }
        // Read once so the whole dispatch uses the same callback. With none set, clicks are
        // dropped.
        val cMD = clickFunction
        val viewId = view.id
        // The callback receives one of the FUNC_ codes below. Clicks from other ids are ignored.
        if (viewId == R.id.left_function) {
            cMD?.invoke(FUNC_LEFT)
        } else if (viewId == R.id.right_function) {
            cMD?.invoke(FUNC_RIGHT)
        } else if (viewId == R.id.img_scan_code) {
            cMD?.invoke(FUNC_SCAN)
        }
    }

    fun setTabBarItem(index: Int) {
        voiceTabView?.setItem(index)
    }

    /**
     * Codes passed to clickFunction to tell which button was tapped.
     */
    companion object {
        const val FUNC_LEFT = 1
        const val FUNC_RIGHT = 2
        const val FUNC_SCAN = 3
    }
}
