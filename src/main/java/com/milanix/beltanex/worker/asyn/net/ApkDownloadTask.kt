/*
 * Downloads the upgrade package from the update URL in AppServices' upgrade config to "apk.apk" in
 * the app's file directory. Each progress step is rebroadcast locally as a
 * "com.alvirel.app.update" intent.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.content.Intent
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dradevio.system.app.AppServices
import java.io.File

class ApkDownloadTask(
    context: Context?,
    callBack: NetCallback?
) : NetConnection(context, false, false, "请稍后。。。", callBack) {

    override fun onProgressUpdate(vararg values: Int?) {
        val intent1 = Intent("com.alvirel.app.update")
        // Only the first progress value is forwarded, under the "Progress" extra.
        intent1.putExtra("Progress", values[0])
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent1)
        super.onProgressUpdate(*values)
    }

    override fun start() {
        val file = File(FileTextUtils.getDirectory(context), "apk.apk")
        super.download(
            AppServices.getAppUpgradeConfig().updateUrl, 0, null, 2, null,
            file.absolutePath
        )
    }
}
