/*
 * Reports a boolean outcome with a code and a message, as AdSdkInitCallback does for SDK start-up.
 */
package ads.listener

interface RewardResultListener {
    fun onResult(result: Boolean, code: Int, message: String?)
}
