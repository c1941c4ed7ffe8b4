/*
 * Downloads a URL into a given file. download does this asynchronously, while postDataSync blocks
 * and returns the NetResult. Both record the target path in cacheFile before starting, and mode is
 * stored but not read here.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import java.io.File

class FileDownloadTask(context: Context?, callBack: NetCallback?, var mode: Int) :
    NetConnection(context, false, false, "", callBack) {

    fun download(url: String?, cacheFile: File) {
        // The path is recorded before the request starts, so it is already readable while the
        // download runs.
        this.cacheFile = cacheFile.absolutePath
        super.download(url, 0, null, 2, null, cacheFile.absolutePath)
    }

    fun postDataSync(url: String?, cacheFile: File): NetResult {
        this.cacheFile = cacheFile.absolutePath
        return super.PostDataSyn(url, 0, null, 2, null, cacheFile.absolutePath)
    }

    /** Path the last download was saved to. */
    var cacheFile: String = ""
        private set
}
