package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

/**
 * "route_holder" 存储。
 */
class RouteHolder(context: Context?) : KvStore(context, "route_holder")
