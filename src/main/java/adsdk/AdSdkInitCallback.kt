/*
 * Adapts TTAdSdk init callbacks to a RewardResultListener. Success reports true with code 0, and
 * failure reports false with the SDK code. The listener is dropped after one report, so later
 * callbacks do nothing.
 */
package adsdk

import ads.listener.RewardResultListener
import com.bytedance.sdk.openadsdk.TTAdSdk

class AdSdkInitCallback(listener: RewardResultListener?) : TTAdSdk.InitCallback {

    var listener: RewardResultListener? = listener

    override fun fail(code: Int, msg: String?) {
        listener?.onResult(false, code, msg)
        listener = null
    }

    override fun success() {
        listener?.onResult(true, 0, "")
        listener = null
    }
}
