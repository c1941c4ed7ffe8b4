/*
 * Overlays a "+amount" earnings tip on an activity's content view. The first showAmount attaches
 * the view and schedules its removal after three seconds. Later calls made while it is attached
 * only swap the text with a slide animation and do not restart that timer. pendingAmount is a
 * process-wide total that TipsDispatcher adds to and clears.
 */
package com.alvirel.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.dradevio.system.R
import com.dradevio.util.ActivityLauncher

class RealTipsDialog(activity: Activity?) : TipsView(activity!!) {
        var mRootView: View? = null
        var tipsTextView: TextView? = null
        var hideTipsTextView: TextView? = null

        // 用于延时关闭
        var mHandler = Handler(Looper.getMainLooper())
        // 关闭提示
        var denyRunnable = Runnable { removeFromActivity() }

        /**
         * 显示并在3秒后自动关闭
         */
        private fun setAutoCloseInfo() {
            addToActivity()
            // Clearing the old callback first keeps a single pending removal, timed from this
            // attach.
            mHandler.removeCallbacks(denyRunnable)
            mHandler.postDelayed(denyRunnable, 3000)
        }

        private fun openTipsLink() {
            val url = SharedPrefsHelper.readString(mActivity, "7")
            if (!TextUtils.isEmpty(url)) {
                val intent = WebPageLauncher.openUrl(mActivity, url)
                ActivityLauncher.startActivity(mActivity, intent)
            }
        }

        /**
         * 主动配置提示内容
         */
        private fun updateTipsText(amount: Double) {
            setAmountText(tipsTextView, amount)
        }

        private fun animateTipsUpdate(amount: Double) {
            // The old text is copied to a second view, which slides up and out while the real view
            // slides in with the new amount. The copy is hidden again when its animation ends.
            val currentContent = tipsTextView!!.text.toString()
            hideTipsTextView!!.text = currentContent
            val outAnim = AnimationUtils.loadAnimation(context, R.anim.out_to_up)
            outAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    hideTipsTextView!!.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    hideTipsTextView!!.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            hideTipsTextView!!.startAnimation(outAnim)
            setAmountText(tipsTextView, amount)
            val inAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
            tipsTextView!!.startAnimation(inAnim)
        }

        private fun setAmountText(textView: TextView?, amount: Double) {
            // Double's string form is used, so 2.5 shows as "+2.5" and 3.0 as "+3.0".
            textView?.text = String.format("+%s", amount)
        }

        override fun removeFromActivity() {
            // The exit animation is set before removal so that it plays as the view leaves.
            setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.out_to_left))
            super.removeFromActivity()
        }

        override fun addToActivity() {
            super.addToActivity()
            setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.in_from_left))
        }

        override val resourceId: Int
            get() = R.layout.view_real_tips

        private fun initViews() {
            // 设置
            mRootView = findViewById(R.id.fl_click_view)
            mRootView?.setOnClickListener { openTipsLink() }
            tipsTextView = findViewById(R.id.tv_real_tips)
            hideTipsTextView = findViewById(R.id.tv_real_tip_hide_anim)
        }

        fun showAmount(amount: Double) {
            // For example, a call at 0s attaches the view and a second call at 2s animates the new
            // value in, but the view is still removed at 3s.
            if (!isAttached()) {
                updateTipsText(amount)
                setAutoCloseInfo()
            } else {
                animateTipsUpdate(amount)
            }
        }

        override fun onDetachedFromWindow() {
            // Drops the pending removal so it cannot run after the view has left the window.
            mHandler.removeCallbacksAndMessages(null)
            super.onDetachedFromWindow()
        }

        companion object {
            @JvmField
            var pendingAmount = 0.0
        }

        init {
            // This id lets TipsDispatcher find an instance already attached to the activity.
            // TipsView inflates the layout before this block runs, so the views can be looked up
            // here.
            id = R.id.real_tips
            initViews()
        }
}
