/*
 * Maps controller status codes to SplashCallback results.
 */
package splash.ad

import com.dradevio.csjad.splash.CsjSplashListener

class SplashCallbackAdapter(private var callback: SplashCallback?) : CsjSplashListener {
    /**
     * 广告回调事件方法
     */
    override fun onStatus(status: Int, message: String?) {
        when (status) {
            // 2: 结束回调后释放回调引用
            2 -> callback?.run {
                onResult(0)
                callback = null
            }

            // Status 3 passes through, and any other status reports 1. After status 2, nothing
            // further is reported.
            3 -> callback?.onResult(3)

            else -> callback?.onResult(1)
        }
    }
}
