/*
 * Hosts a MusicController inside a started, unbound service and gives callers static helpers that
 * send it commands. onCreate builds and starts the controller, each onStartCommand forwards its
 * intent to it, and onDestroy stops it and drops it. The companion builds an explicit intent whose
 * extras carry the command type, URL, file path and URL type. It then starts the service unless
 * skipStart is set.
 */
package com.dradevio.music

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import java.io.File

class UuMusicService : Service() {
    private var musicController: MusicController? = null

    override fun onCreate() {
        super.onCreate()
        val controller = MusicController(this)
        musicController = controller
        controller.start()
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Falls back to START_NOT_STICKY when no controller exists.
        return musicController?.handleIntent(intent, flags, startId) ?: Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        musicController?.stop()
        musicController = null
        super.onDestroy()
    }

    companion object Launcher {
        @JvmStatic
        fun pause(context: Context, skipStart: Boolean = false): Boolean {
            val intent = this.buildIntent(context, MusicConstants.TYPE_PAUSE)
            return this.startService(context, intent, skipStart)
        }


        @JvmStatic
        fun play(
            context: Context,
            url: String,
            file: File?,
            skipStart: Boolean = false,
            type: Int = 0
        ): Boolean {
            // A null file becomes an empty path, which makes the controller stream the URL instead
            // of downloading. For example, play(ctx, url, null) sends file "" and URL type 0.
            val intent = buildIntent(context, MusicConstants.TYPE_PLAY, url, file?.absolutePath.orEmpty(), type)
            return startService(context, intent, skipStart)
        }


        @JvmStatic
        fun resume(context: Context, skipStart: Boolean = false): Boolean {
            val intent = this.buildIntent(context, MusicConstants.TYPE_RESUME)
            return this.startService(context, intent, skipStart)
        }


        @JvmStatic
        fun stop(context: Context, skipStart: Boolean = false): Boolean {
            val intent = this.buildIntent(context, MusicConstants.TYPE_STOP)
            return this.startService(context, intent, skipStart)
        }

        /**
         * Every key is always written, so the controller sees empty strings rather than missing
         * extras for unused fields.
         */
        @JvmStatic
        fun buildBundle(type: Int, url: String = "", file: String = "", urlType: Int): Bundle {
            return Bundle().also {
                it.putInt(MusicConstants.KEY_MUSIC_TYPE, type)
                it.putString(MusicConstants.KEY_URL, url)
                it.putString(MusicConstants.KEY_FILE, file)
                it.putInt(MusicConstants.KEY_URL_TYPE, urlType)
            }
        }

        private fun buildIntent(
            context: Context,
            type: Int,
            url: String = "",
            file: String = "",
            urlType: Int = 0
        ): Intent {
            val intent = Intent(context, UuMusicService::class.java)
            intent.putExtras(this.buildBundle(type, url, file, urlType))
            return intent
        }


        // Returns true only when the service was actually started.
        private fun startService(context: Context, intent: Intent, skipStart: Boolean): Boolean {
            // With skipStart true nothing is sent and false is returned; a startService failure is
            // printed and also yields false.
            var started = false
            if (!skipStart) {
                try {
                    context.startService(intent)
                    started = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return started
        }
    }
}
