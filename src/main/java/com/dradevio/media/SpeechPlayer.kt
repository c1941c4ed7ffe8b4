package com.dradevio.media

import android.content.Context
import android.media.MediaPlayer

/**
 * Speaks text through the system TTS and plays audio files, one at a time.
 */
class SpeechPlayer(context: Context) {
    private val context: Context = context.applicationContext
    private var tts: com.dradevio.tts.impl.SpeechPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    private var listener: SpeechListener? = null

    private fun tts(): com.dradevio.tts.impl.SpeechPlayer =
        tts ?: com.dradevio.tts.impl.SpeechPlayer(context).also {
            it.setListener(object : com.dradevio.tts.impl.SpeechPlayer.PlaybackListener {
                override fun onError2(errorCode: Int) {
                    listener?.onComplete(this@SpeechPlayer, errorCode)
                }

                override fun onFinish() {
                    listener?.onComplete(this@SpeechPlayer, 0)
                }

                override fun onStart() {
                    listener?.onStart(this@SpeechPlayer)
                }

                override fun onStop() {}
            })
            tts = it
        }

    fun setListener(listener: SpeechListener?) {
        this.listener = listener
    }

    fun speak(text: String?) {
        tts().speak(text ?: "")
    }

    fun play(path: String) {
        try {
            mediaPlayer?.release()
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(path)
            player.setOnPreparedListener {
                it.start()
                listener?.onStart(this)
            }
            player.setOnCompletionListener { listener?.onComplete(this, 0) }
            player.setOnErrorListener { _, what, _ ->
                listener?.onComplete(this, what)
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    fun stop() {
        tts?.stopSpeaking()
        mediaPlayer?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // Not started yet.
            }
            it.release()
        }
        mediaPlayer = null
    }

    fun release() {
        stop()
        tts?.release()
        tts = null
    }
}
