package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

/**
 * "app_holder" 存储。
 */
class AppHolder(context: Context?) : KvStore(context, "app_holder")
