/*
 * Downloads an image into a .jpg file in the DCIM directory, named after the given picture name.
 * The target file is exposed as imageFile, which is set before the download starts.
 */
package com.dradevio.webview.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.worklib.utils.DirUtils
import java.io.File

class SaveImageRequest(context: Context?, netCallBack: NetConnectionHelper.NetCallback?) :
    NetConnection(context, true, true, "正在获取图片，请稍候...", netCallBack) {

    var imageFile: File? = null

    private fun createImageFile(picName: String) {
        imageFile =
            File(DirUtils.getDcimDir(mContext), "$picName.jpg")
    }

    fun saveImage(imgUrl: String?, picName: String) {
        createImageFile(picName)
        download(imgUrl, 0, null, 2, null, imageFile!!.absolutePath)
    }
}
