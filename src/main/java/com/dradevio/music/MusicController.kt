/*
 * Interprets music service start intents and drives two players that exist only between start and
 * stop. The MUSIC_TYPE extra selects play, pause, stop or resume. Play prefers a local file path,
 * which is downloaded from the URL when missing, and otherwise streams the URL. Before start and
 * after stop both players are null, so every command is silently ignored.
 */
package com.dradevio.music

import android.app.Service
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import audio.AudioPlayer
import com.dradevio.music.module.DownloadingPlayer

class MusicController(val context: Context) {

    private var urlPlayer: DownloadingPlayer? = null

    private var audioPlayer: AudioPlayer? = null

    fun start() {
        urlPlayer = DownloadingPlayer(context, 10000L)
        audioPlayer = AudioPlayer(context)
    }

    fun stop() {
        urlPlayer?.release()
        urlPlayer = null
        audioPlayer?.release()
        audioPlayer = null
    }

    /**
     * Intents without MUSIC_TYPE are ignored, and an unknown type, read as -1 by default, matches
     * no branch. The result is always START_NOT_STICKY.
     */
    fun handleIntent(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.hasExtra(MusicConstants.KEY_MUSIC_TYPE)) {
            val type = intent.getIntExtra(MusicConstants.KEY_MUSIC_TYPE, -1)
            val url = intent.getStringExtra(MusicConstants.KEY_URL).orEmpty()
            val filePath = intent.getStringExtra(MusicConstants.KEY_FILE).orEmpty()
            when (type) {
                MusicConstants.TYPE_PLAY -> {
                    if (!TextUtils.isEmpty(filePath)) {
                        // Stopping first halts any current playback before the new source is set.
                        urlPlayer?.apply {
                            stop()
                            playOrDownload(url, filePath)
                        }
                    } else if (!TextUtils.isEmpty(url)) {
                        val urlType = intent.getIntExtra(MusicConstants.KEY_URL_TYPE, 0)
                        urlPlayer?.apply {
                            stop()
                            playSource(url, urlType)
                        }
                    }
                }
                MusicConstants.TYPE_PAUSE -> audioPlayer?.pause()
                MusicConstants.TYPE_STOP -> urlPlayer?.stop()
                MusicConstants.TYPE_RESUME -> audioPlayer?.resume()
            }
        }
        return Service.START_NOT_STICKY
    }
}
