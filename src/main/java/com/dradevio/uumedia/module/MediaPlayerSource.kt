/*
 * Extension that sets a MediaPlayer's data source from either a raw resource id or a string path
 * and returns whether that worked. A source of any other type is logged and returns false.
 * Exceptions are printed and also lead to false.
 */
package com.dradevio.uumedia.module

import android.content.Context
import android.media.MediaPlayer
import android.util.Log

/**
 * MediaPlayer 支持的数据源扩展
 */
fun <T> MediaPlayer.setDataSource(context: Context?, source: T): Boolean{
    when (source) {
        is Int -> {
            // 资源 ID 播放
            if (null != context){
                // Opens the raw resource as a file descriptor segment; the start offset and length
                // select the resource's bytes within the package file.
                val afd = context.resources.openRawResourceFd(source)
                if (afd != null) {
                    try {
                        setDataSource(
                            afd.fileDescriptor,
                            afd.startOffset,
                            afd.length
                        )
                        return true
                    } catch (e:Exception){
                        e.printStackTrace()
                    } finally {
                        try {
                            // The descriptor is closed whether or not setDataSource succeeded;
                            // MediaPlayer does not need it open after that call returns.
                            afd.close()
                        } catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                } else {
                    Log.e("Finals", "没有数据")
                }
            } else {
                Log.e("Finals", "上下文为空")
                return true
            }
        }
        is String -> {
            try {
                setDataSource(source)
                return true
            } catch (e:Exception){
                e.printStackTrace()
            }
        }
        else -> {
            Log.e("Finals", "参数不正确")
        }
    }
    return false
}
