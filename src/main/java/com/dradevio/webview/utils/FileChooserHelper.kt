/*
 * Opens a system file picker for web uploads and sorts accept types. startChooser launches the
 * given intent, or an openable ACTION_GET_CONTENT chooser when it is null, and returns
 * ActivityLauncher's result.
 */
package com.dradevio.webview.utils

import android.app.Activity
import android.content.Intent
import com.dradevio.util.ActivityLauncher

/**
 * 文件选择辅助类，负责系统文件选择器的封装调用。
 */
class FileChooserHelper(val activity: Activity?) {

    /**
     * 启动文件选择器
     */
    fun startChooser(intent: Intent?, fileType: String?, requestCode: Int): Boolean {
        val chooserIntent = intent ?: run {
            val typeIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // 未指定类型时默认选择图片
                type = fileType ?: "image/*"
            }
            Intent.createChooser(typeIntent, "请选择文件")
        }

        return ActivityLauncher.startActivityForResult(activity, chooserIntent, requestCode)
    }

    /**
     * 判断是否为非图片类型，非图片类型走系统文件选择器。
     */
    fun isImageType(fileType: String?): Boolean {
        // True only for a non-null type not starting with "image": "application/pdf" gives true,
        // while "image/png" and null give false.
        return fileType?.startsWith("image") == false
    }
}
