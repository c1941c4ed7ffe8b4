package com.dradevio.order.freight.ui

import android.content.Context

/**
 * 自定义Context持有类
 */
class ContextHolder(val context: Context) {
}
