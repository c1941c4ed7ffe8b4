/*
 * Shows a certification dialog that plays three animations in a fixed chain: left bar, then
 * middle, then right bar. When the chain ends, it notifies finishListener and closes. show()
 * starts the left bar, and each animation's end reaches clickListener, which starts the next one.
 * dismiss() stops the bars and releases the middle view, so closing early also halts the chain.
 */
package com.milanix.beltanex.worker.dialog

import android.content.Context
import android.view.View
import com.milanix.beltanex.worker.dialog.view.CertificationBothAnim
import com.milanix.beltanex.worker.dialog.view.CertificationMiddleAnim
import com.milanix.beltanex.worker.dialog.view.FinishCallback
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.main.login.R

/**
 * 认证弹窗
 *
 */
class CertificationDialog(context: Context?) : DialogView(context!!) {
    var finishListener: FinishListener? = null
    var rightAnim: CertificationBothAnim? = null
    var leftAnim: CertificationBothAnim? = null
    var middleAnim: CertificationMiddleAnim? = null
    /**
     * Only the three bound views are recognised. Left finishing starts middle, middle finishing
     * starts right, and right finishing calls the listener first and then dismisses. Any other
     * view is ignored.
     */
    var clickListener: FinishCallback = object : FinishCallback {

        override fun onFinish(view: View?) {
            if (view == leftAnim) {
                middleAnim!!.start()
            } else if (view == middleAnim) {
                rightAnim!!.start()
            } else if (view == rightAnim) {
                if (finishListener != null) {
                    finishListener!!.onFinish()
                }
                dismiss()
            }
        }
    }

    /**
     * 结束监听
     */
    interface FinishListener {
        fun onFinish()
    }

    /**
     * setContentView must run before bindAnimViews, or findViewById finds nothing and every
     * animation stays null.
     */
    init {
        this.setContentView(R.layout.dialog_certification)
        initWindow()
        bindAnimViews()
    }

    /**
     * A view missing from the layout stays null and gets no callback, which silently breaks the
     * chain at that step.
     */
    private fun bindAnimViews() {
        leftAnim = this.findViewById(R.id.left_anim)
        if (leftAnim != null) {
            leftAnim!!.setFinishCallback(clickListener)
        }
        rightAnim = this.findViewById(R.id.right_anim)
        if (rightAnim != null) {
            rightAnim!!.setFinishCallback(clickListener)
        }
        middleAnim = this.findViewById(R.id.middle_anim)
        if (middleAnim != null) {
            middleAnim!!.setFinishCallback(clickListener)
        }
    }

    /**
     * cancelAnimation on the bars removes their listeners before cancelling, so a pending end
     * cannot restart the chain after dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        if (leftAnim != null) {
            leftAnim!!.cancelAnimation()
        }
        if (rightAnim != null) {
            rightAnim!!.cancelAnimation()
        }
        if (middleAnim != null) {
            middleAnim!!.release()
        }
    }

    override fun show() {
        super.show()
        if (leftAnim != null) {
            // Posting defers the start until after show() returns and the view's queue runs, so
            // drawing uses a laid-out width.
            leftAnim!!.post { leftAnim!!.start() }
        }
    }

    /**
     * 展示中间动画
     */
    fun playMiddleAnim() {
        // Does nothing when the middle view was not found in the layout.
        middleAnim?.finishOnce()
    }
}
