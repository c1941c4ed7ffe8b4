package com.alvirel.dialog

import android.content.Context
import com.alvirel.common.dialog.CommonDialog

/**
 * 文本消息弹窗
 */
open class MessageDialog(context: Context?, message: String?) : CommonDialog(
        context,
        message,
        0
)
