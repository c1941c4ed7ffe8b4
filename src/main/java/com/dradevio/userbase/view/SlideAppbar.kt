package com.dradevio.userbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.R

/**
 * 个人中心顶部栏：返回、角色标题（有可切换角色时点击切换）、设置
 */
class SlideAppbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    interface OnTitleClickCallback {
        fun onClick(type: Int)
    }

    private val finishView = ImageView(context)
    private val titleView = TextView(context)
    private val rightView = ImageView(context)
    private var callback: OnTitleClickCallback? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        finishView.setImageResource(R.drawable.img_back)
        rightView.setImageResource(R.drawable.icon_right_arrow)
        titleView.gravity = Gravity.CENTER
        addView(finishView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView)
        finishView.setOnClickListener(this)
        titleView.setOnClickListener(this)
        rightView.setOnClickListener(this)
    }

    fun setOnTitleClickCallback(callback: OnTitleClickCallback?) {
        this.callback = callback
    }

    /**
     * 背景随滚动渐显，0为透明
     */
    fun setAppbarAlpha(alpha: Float) {
        background?.mutate()?.alpha = (alpha * 255).toInt()
        titleView.alpha = alpha
    }

    /**
     * 显示当前角色名，没有可切换的角色时不显示
     */
    fun setTitleStr(role: RoleType?) {
        titleView.text = role?.title ?: ""
    }

    override fun onClick(v: View) {
        val tag = when (v) {
            finishView -> finishClickTag
            rightView -> rightClickTag
            else -> titleClickTag
        }
        callback?.onClick(tag)
    }

    companion object {
        const val finishClickTag = 0
        const val titleClickTag = 1
        const val rightClickTag = 2
    }
}
