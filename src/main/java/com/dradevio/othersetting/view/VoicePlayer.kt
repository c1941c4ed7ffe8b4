/*
 * Plays a Lottie voice animation asset in an ImageView through ImageLoader, keeping one
 * LottieImageTarget per view and passing it a listener for the animation's end.
 */
package com.dradevio.othersetting.view

import android.content.Context
import android.widget.ImageView

import com.dradevio.lib.imageloader.ImageLoader

/**
 * 语音播放动画
 */
class VoicePlayer(val context: Context) {

    private var target: LottieImageTarget? = null
    private var targetView: ImageView? = null

    fun stopPlaying(){
        target?.stopAnimation()
    }

    fun playVoiceAnimation(imageView: ImageView?,callback: ResultListener){
        // The target is reused only while the same imageView is passed.
        if(target == null || targetView !== imageView){
            // Stopping the old target drops its pending callback before it is replaced.
            target?.stopAnimation()
            target = LottieImageTarget(imageView)
            targetView = imageView
        }
        target?.setCallback(callback)
        ImageLoader.with(context).load(target, "file:///android_asset/voicepic/personalized_voice_play.json")
    }

    fun release(){
        stopPlaying()
        // Clearing the target makes the next playVoiceAnimation create a new one, even for the
        // same view.
        target = null
    }
}
