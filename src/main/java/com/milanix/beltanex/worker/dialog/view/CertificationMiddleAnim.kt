/*
 * A custom view that runs a two-phase progress animation on its base view and reports when it is
 * done. start() sets step 0 and progress 0, then runs a looping 500 ms animator from 0 to 1. Each
 * frame goes to setProgress, and each repeat calls toggleChangeColor. When that loop ends, either
 * after its repeats or when finishOnce forces it, a 400 ms animator at step 1 runs and then calls
 * the FinishCallback. Both animators are kept in fields so they can be cancelled before a restart
 * and removed by release(). If starting either animator throws, the callback fires at once so the
 * caller is not left waiting.
 */
package com.milanix.beltanex.worker.dialog.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

class CertificationMiddleAnim(context: Context?, attrs: AttributeSet?) :
    CertificationBaseView(context!!, attrs) {
    // 是否只执行一次
    var once = false

    // 开始执行动画
    var mStartAnimator: ValueAnimator? = null

    // 结束执行动画
    private var finishAnimator: ValueAnimator? = null

    // 完成回调
    private var finishCallback: FinishCallback? = null

    // 通知完成
    private fun notifyFinished() {
        val callback = finishCallback
        if (callback != null) {
            callback.onFinish(this)
        }
    }

    // 更新进度
    private fun updateProgress(valueAnimator: ValueAnimator) {
        var progress = 0.0f
        try {
            // If the animated value cannot be cast to Float, the exception is printed and progress
            // stays at 0.0f.
            progress = valueAnimator.animatedValue as Float
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setProgress(progress)
    }

    private fun startFinishAnimation() {
        // The finish phase runs at step 1, while start() draws the loop at step 0.
        setStep(1)
        // Listeners are kept here, so on Android, cancelling a finish animator that is still
        // running also reaches its onAnimationEnd and calls notifyFinished.
        cancelFinishAnimation()
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        this.finishAnimator = animator
        animator.setDuration(400L)
        animator.addUpdateListener { valueAnimator ->
            updateProgress(valueAnimator)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The callback fires only after the 400 ms run completes, or from the catch below
                // if start throws.
                notifyFinished()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        try {
            animator.start()
        } catch (e: Exception) {
            e.printStackTrace()
            notifyFinished()
        }
    }

    private fun startLoop() {
        // Listeners are removed before cancel so that the old loop's onAnimationEnd cannot start a
        // finish animation.
        cancelStartAnimation()
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        this.mStartAnimator = animator
        val animRepeat = 500L
        animator.setDuration(animRepeat)
        // With once set, a repeat count of 0 gives one 500 ms pass. Otherwise 100 repeats give 101
        // passes, about 50.5 s, before onAnimationEnd.
        if (this.once) {
            val singleRun = 0
            animator.setRepeatCount(singleRun)
        } else {
            val count = 100
            animator.setRepeatCount(count)
        }
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener { valueAnimator ->
            updateProgress(valueAnimator)
        }
        animator.addListener(object : Animator.AnimatorListener {
            // This runs after the last repeat, or at once when finishOnce calls end(), and hands
            // over to the finish phase.
            override fun onAnimationEnd(animator: Animator) {
                startFinishAnimation()
            }

            // Color toggles once per 500 ms cycle, at each repeat boundary.
            override fun onAnimationRepeat(animator: Animator) {
                toggleChangeColor()
            }

            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationCancel(animator: Animator) {

            }
        })
        try {
            animator.start()
        } catch (e: Exception) {
            e.printStackTrace()
            notifyFinished()
        }
    }

    private fun cancelFinishAnimation() {
        val animator = this.finishAnimator
        if (animator != null) {
            try {
                animator.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun cancelStartAnimation() {
        val animator = this.mStartAnimator
        if (animator != null) {
            try {
                animator.removeAllListeners()
                animator.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Setting once makes a later start() run a single pass. end() on a running loop jumps to its
     * end value and fires onAnimationEnd, which starts the finish phase. If no loop is running,
     * only the flag changes.
     */
    fun finishOnce() {
        this.once = true
        val animator = this.mStartAnimator
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end()
            }
        }
        postInvalidate()
    }

    fun start() {
        val secondStep = 0
        setStep(secondStep)
        val initialProgress = 0.0f
        setProgress(initialProgress)
        startLoop()
    }

    /**
     * Resets once so the next start() loops again. Listeners are removed before cancel so that
     * neither animator's end handler starts the finish phase or fires the callback.
     */
    fun release() {
        this.once = false
        try {
            val startAni = this.mStartAnimator
            if (startAni != null) {
                startAni.removeAllListeners()
                startAni.cancel()
                startAni.removeAllUpdateListeners()
            }
            val finishAni = this.finishAnimator
            if (finishAni != null) {
                finishAni.removeAllListeners()
                finishAni.cancel()
                finishAni.removeAllUpdateListeners()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null value turns off notification, because notifyFinished checks for null.
     */
    fun setFinishCallback(finishCallback: FinishCallback?) {
        this.finishCallback = finishCallback
    }
}
