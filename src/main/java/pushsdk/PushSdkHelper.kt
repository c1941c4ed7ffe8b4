package pushsdk

import android.content.Context

/**
 * Entry to the JPush channel. No JPush SDK ships with this build, so the channel is only marked
 * started and gets no registration id; pushes come in through the receivers.
 */
object PushSdkHelper {
    private var started = false
    private var pushTime = 0
    private var tags: Set<String> = emptySet()

    @JvmStatic
    fun init(context: Context?, debug: Boolean) {
        started = context != null
    }

    @JvmStatic
    fun isPushReady(context: Context?): Boolean = started

    @JvmStatic
    fun getRegistrationId(context: Context?): String = ""

    /** Minutes of the push time window set from config ("JPushTime"). */
    @JvmStatic
    fun setPushTime(context: Context?, minutes: Int) {
        pushTime = minutes
    }

    @JvmStatic
    fun setTags(context: Context?, sequence: Int, tags: Set<String>) {
        this.tags = HashSet(tags)
    }
}
