/*
 * Extends the media player with a download-then-play path for audio files that are not yet on
 * disk. Only one download is kept: a new download or release cancels the previous one. The
 * finished download's callback plays the saved path.
 */
package com.dradevio.music.module

import android.content.Context
import android.util.Log
import com.dradevio.download.module.FileDownloader
import java.io.File

class DownloadingPlayer(context: Context, val timeoutMillis: Long) : UuMediaPlayer(context) {

    var downloader: FileDownloader? = null

    override fun release() {
        downloader?.cancel()
        super.release()
    }

    // Plays the local file if present, otherwise downloads it first and plays it afterwards.
    fun playOrDownload(url: String, fileString: String) {
        val audioFile = File(fileString)
        if (audioFile.exists()) {
            playSource(fileString)
        } else {
            downloader?.cancel()
            // The completion callback ignores its third argument; on failure nothing plays and
            // only an error entry is logged.
            downloader = FileDownloader(url, fileString) { success, path, _ ->
                onDownloadComplete(this, success, path)
            }
            downloader?.execute()
        }
    }

    private fun onDownloadComplete(
        player: DownloadingPlayer,
        success: Boolean,
        localPath: String?
    ) {
        if (success) {
            localPath?.let { player.playSource(it) }
        } else {
            Log.e("Finals", "下载失败")
        }
    }
}
