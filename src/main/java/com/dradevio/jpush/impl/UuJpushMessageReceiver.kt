package com.dradevio.jpush.impl

import cn.jpush.android.service.JPushMessageReceiver

/**
 * Base of the app's JPush receiver (declared in the manifest as ".push.UuJpushMessageReceiver");
 * the SDK calls its hooks, the app overrides them.
 */
open class UuJpushMessageReceiver : JPushMessageReceiver()
