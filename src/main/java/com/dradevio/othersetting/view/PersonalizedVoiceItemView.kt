/*
 * Adds a VoicePlayer to the base voice row. markSelected also starts the player's wave animation
 * on the playWave image, and resetState also stops playback. When the player reports a result of
 * 1, the row resets, so the play area and wave image go back to their unplayed look.
 */
package com.dradevio.othersetting.view

import android.content.Context
import android.util.AttributeSet

class PersonalizedVoiceItemView(
    context: Context?, attrs: AttributeSet? = null
) : PersonalizedVoiceItemViewBase(context, attrs) {

    private var voicePlayer: VoicePlayer? = null

    override fun onInit(context: Context?) {
        super.onInit(context)
        voicePlayer = VoicePlayer(context!!)
    }

    override fun resetState() {
        super.resetState()
        voicePlayer?.stopPlaying()
    }

    private fun bindPlayButton(){
        voicePlayer?.apply {
            playVoiceAnimation(binding?.playWave, object : ResultListener {
                override fun onResult(result: Int) {
                    if (result == 1) {
                        this@PersonalizedVoiceItemView.resetState()
                    }
                }
            })
        }
    }

    override fun markSelected() {
        super.markSelected()
        bindPlayButton()
    }

    fun stopPlayback(){
        voicePlayer?.release()
    }

    fun resetView(){
        resetState()
    }
}
