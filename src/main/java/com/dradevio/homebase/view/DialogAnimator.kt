/*
 * Animates a dialog opening together with two companion views. After setViews supplies the views,
 * startAnimations hides the first and second views and posts a 200 ms fade-in for them, while the
 * dialog view plays a 400 ms scale-and-fade at once. So the companion views start fading in at 200
 * ms and finish at about 400 ms, together with the dialog. clearAnimations stops whatever is
 * running on all three views.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import com.dradevio.homebase.R

class DialogAnimator(var mContext: Context) {

    var firstView: View? = null
    var dialogView: View? = null
    var secondView: View? = null

    /**
     * Must be called before startAnimations; any view left null is skipped by the animation steps
     * that use the safe-call operator.
     */
    fun setViews(dialogView: View?, firstView: View?, secondView: View?) {
        this.dialogView = dialogView
        this.firstView = firstView
        this.secondView = secondView
    }


    fun startAnimations() {
        hideAndScheduleShow()
        playDialogOpenAnimation()
    }

    fun clearAnimations() {
        firstView?.clearAnimation()
        dialogView?.clearAnimation()
        secondView?.clearAnimation()
    }

    /**
     * The fade-in eases at both ends and the fade-out only decelerates; both last 200 ms.
     */
    private fun createFadeAnimation(isFadeIn: Boolean): AlphaAnimation {
        val alpha = if (isFadeIn) {
            AlphaAnimation(0f, 1f).apply {
                interpolator = AccelerateDecelerateInterpolator()
            }
        } else {
            AlphaAnimation(1f, 0f).apply {
                interpolator = DecelerateInterpolator()
            }
        }
        alpha.duration = 200
        return alpha
    }

    //先隐藏两个视图，200ms后再渐显
    private fun hideAndScheduleShow() {
        firstView?.clearAnimation()
        secondView?.clearAnimation()
        // Only the first view is checked, and the delayed fade is posted on it, so with no first
        // view the second view is not hidden or shown here.
        if (firstView != null) {
            firstView!!.visibility = View.INVISIBLE
            secondView!!.visibility = View.INVISIBLE
            firstView!!.postDelayed({
                showViewsWithFade(this)
            }, 200)
        }
    }

    /**
     * Takes the animator explicitly because it runs from the posted lambda; the views are read
     * when it runs, not when it was posted.
     */
    private fun showViewsWithFade(animator: DialogAnimator) {
        val alphaAnim = animator.createFadeAnimation(true)
        animator.firstView?.startAnimation(alphaAnim)
        animator.firstView?.visibility = View.VISIBLE
        // Both views run the same AlphaAnimation instance.
        animator.secondView?.startAnimation(alphaAnim)
        animator.secondView?.visibility = View.VISIBLE
    }

    private fun playDialogOpenAnimation() {
        if (dialogView != null) {
            dialogView!!.clearAnimation()
            // Passing false keeps each child's own interpolator: the scale overshoots by 1.3 while
            // the alpha keeps its default.
            val animator = AnimationSet(false)
            val scale = AnimationUtils.loadAnimation(mContext, R.anim.ad_dialog_open_anim).apply {
                this.interpolator = OvershootInterpolator(1.3f)
            }
            animator.addAnimation(scale)
            animator.addAnimation(AlphaAnimation(0f, 1f))
            // Setting the duration on the set applies 400 ms to both the scale and the alpha
            // child.
            animator.duration = 400
            dialogView!!.startAnimation(animator)
            dialogView!!.visibility = View.VISIBLE
        }
    }
}
