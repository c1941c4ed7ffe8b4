/*
 * Prepares custom map style files: initMapSkins first copies two theme files from assets into app
 * files, then registers each file's absolute path with its map implementation. Copying runs first
 * so the apply steps, which look up the same file names under FileTextUtils.getRootDir, can find
 * them. When a file isn't found there, empty paths are saved instead.
 */
package com.alvirel.util

import android.content.Context
import com.alvirel.common.FileTextUtils
import com.dradevio.finalsmaplibs.impl.BaiduMapImpl
import com.dradevio.finalsmaplibs.impl.BaiduMapProvider
import com.dradevio.finalsmaplibs.util.MapFileUtils
import java.io.File

object MapSkinManager {

    private fun copyMapSkins(context: Context) {
        val amapfile = "mapskin/amap.theme"
        val amApPath = "style_amap1.txt"
        val baidufile = "mapskin/baidu.theme"
        val baiduPath = "style_baidu1.sty"
        MapFileUtils.copyAssetToFiles(context, amapfile, amApPath, false)
        MapFileUtils.copyAssetToFiles(context, baidufile, baiduPath, false)
    }


    /**
     * The same absolute path is passed for both path arguments. Only the existing-file branch
     * catches exceptions, and it just prints them; the empty-path call is unguarded.
     */
    private fun applyAmapStyle(context: Context) {
        val rootPath: File = FileTextUtils.getRootDir(context)
        val targetFile = File(rootPath, "style_amap1.txt")
        if (targetFile.exists()) {
            try {
                BaiduMapImpl.saveCustomMapPaths(
                        context, targetFile.absolutePath, targetFile.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            BaiduMapImpl.saveCustomMapPaths(context, "", "")
        }
    }

    /**
     * Mirrors applyAmapStyle for the .sty file, going through BaiduMapProvider.
     */
    private fun applyBaiduStyle(context: Context) {
        val rootPath: File = FileTextUtils.getRootDir(context)
        val targetFile = File(rootPath, "style_baidu1.sty")
        if (targetFile.exists()) {
            try {
                BaiduMapProvider.saveCustomMapPaths(
                        context, targetFile.absolutePath, targetFile.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            BaiduMapProvider.saveCustomMapPaths(context, "", "")
        }
    }

    fun initMapSkins(context: Context) {
        copyMapSkins(context)
        applyAmapStyle(context)
        applyBaiduStyle(context)
    }
}
