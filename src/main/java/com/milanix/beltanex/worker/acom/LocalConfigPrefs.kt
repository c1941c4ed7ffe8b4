package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

/**
 * 存储应用配置信息
 */
class LocalConfigPrefs(context: Context?) : KvStore(context, "local_config")
