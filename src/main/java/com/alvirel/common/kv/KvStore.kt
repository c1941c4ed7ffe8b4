package com.alvirel.common.kv

import android.content.Context
import com.dradevio.mmkv.MmkvManager

/**
 * 键值（KV）存储初始化。
 */
object KvStore {

    /**
     * 初始化 MMKV。
     *
     * @param context 上下文。
     * @param subDir  为空/空串时按默认方式初始化，否则带上该参数初始化。
     */
    fun initMmkv(context: Context, subDir: String?) {
        // Both null and an empty string fall back to the default init without the subDir argument.
        if (subDir.isNullOrEmpty()) {
            MmkvManager.init(context)
        } else {
            MmkvManager.init(context, subDir)
        }
    }
}
