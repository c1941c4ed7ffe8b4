/*
 * Loads a drawable into an ImageView and, when that drawable is a LottieDrawable, reports the end
 * of its animation to a listener as result 1. onResourceReady moves the animator listener onto
 * each newly loaded drawable, and stopAnimation stops and detaches it.
 */
package com.dradevio.othersetting.view

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.request.transition.Transition
import com.dradevio.lib.imageloader.Target2

class LottieImageTarget(view: ImageView?) : Target2(view, 10),
    Animator.AnimatorListener {

    var lottieDrawable: LottieDrawable? = null

    private var callback: ResultListener? = null

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // The callback is cleared after it fires, so each setCallback gives at most one end
        // notification.
        callback?.onResult(1)
        callback = null
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    fun stopAnimation(){
        // Cleared first, so no listener is reported to while or after the animation stops.
        this.callback = null
        lottieDrawable?.let {
            if(it.isRunning){
                it.stop()
            }
            it.removeAnimatorListener(this)
            this.lottieDrawable = null
        }
    }

    fun setCallback(callback: ResultListener?) {
        this.callback = callback
    }

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?,
    ) {
        super.onResourceReady(resource, transition)
        // Detaching from the previous drawable keeps its end events from reaching the new
        // callback.
        this.lottieDrawable?.removeAnimatorListener(this)
        if (resource is LottieDrawable){
            this.lottieDrawable = resource
            resource.addAnimatorListener(this)
        }
    }
}
