package com.dradevio.systemfloating

import android.content.Context
import android.widget.FrameLayout

/**
 * Content of the system floating window that FloatingViewManager shows over other apps.
 */
open class SystemFloatingView(context: Context) : FrameLayout(context)
