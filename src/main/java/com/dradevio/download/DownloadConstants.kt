/*
 * Shared codes and keys: TYPE_* and EXTRA_* travel in the service's start intent, while
 * ACTION_FINISH and RESULT_* travel in its finish broadcast.
 */
package com.dradevio.download

object DownloadConstants {
    const val TYPE_START: Int = 1
    const val TYPE_STOP: Int = 2

    const val EXTRA_TYPE: String = "Type"
    const val EXTRA_URL: String = "Url"
    const val EXTRA_FILE: String = "File"

    const val ACTION_FINISH: String = "com.dradevio.finish"
    const val RESULT_TYPE: String = "type"
    const val RESULT_FILE: String = "file"
    const val RESULT_MESSAGE: String = "message"
}
