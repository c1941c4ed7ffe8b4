/*
 * Receives a rewarded video outcome: either the granted reward bean or a failure code with a
 * message.
 */
package ads.listener

import com.dradevio.csjad.bean.CsjAdRewardBean

interface AdResultListener2 {
    fun onRewardGranted(reward: CsjAdRewardBean?)
    fun onRewardFailed(code: Int, msg: String?)
}
