/*
 * Receives the results of the reward adapters, with success and failure reported separately.
 */
package callback

interface RewardCallback {
    // 只有msg 成功的时候是transId，失败的时候是失败原因
    fun onSuccess(msg: String?)
    fun onError(code: Int, msg: String?)
}
