/*
 * Runs a bound Android service that owns one PlaybackController and exposes it to clients through
 * an AIDL binder stub. The controller is created in onCreate and released in onDestroy. Each
 * onBind hands out a new PlayerBinder holding the current controller reference. Every binder call
 * forwards to that controller and does nothing when the reference is null.
 */
package com.dradevio.uumedia

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import com.dradevio.uumedia.module.PlaybackController

class MediaPlayServices : Service() {

    private var playerController: PlaybackController? = null

    override fun onBind(intent: Intent?): IBinder {
        return PlayerBinder(playerController)
    }

    override fun onCreate() {
        super.onCreate()
        playerController = PlaybackController(this)
    }

    override fun onDestroy() {
        playerController?.release()
        super.onDestroy()
    }

    class PlayerBinder(var controller: PlaybackController?) : IMediaBinderService.Stub() {
        override fun pause() {
            controller?.pause()
        }

        override fun resume() {
            controller?.resume()
        }

        override fun release() {
            controller?.release()
        }

        override fun setVolume(id: Int) {
            // Passes the value on as the auto-stop timeout in seconds.
            controller?.setTimeoutSeconds(id)
        }

        override fun registerCallback(callback: MediaBinderServiceListener?) {
            controller?.setListener(callback)
        }

        override fun stop() {
            controller?.stop()
        }

        @Throws(RemoteException::class)
        override fun seekTo(resid: Int) {
            // Starts playback of the given raw resource id.
            controller?.play(resid)
        }

        override fun isPlaying(): Boolean {
            return controller?.isPlaying() ?: false
        }

    }
}
