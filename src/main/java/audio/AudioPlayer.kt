package audio

import android.content.Context
import android.media.AudioManager

/**
 * Pauses whatever audio other apps play (by taking the audio focus) and lets it resume.
 */
class AudioPlayer(context: Context) {
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    @Suppress("DEPRECATION")
    fun pause() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @Suppress("DEPRECATION")
    fun resume() {
        audioManager.abandonAudioFocus(focusListener)
    }

    fun release() {
        resume()
    }
}
