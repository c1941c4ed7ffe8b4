package ads.listener

/**
 * Outcome of an ad page: its state, error code and message (-1, -1 when the page returned none).
 */
interface AdResultListener {
    fun onAdResult(state: Int, errorCode: Int, msg: String?)
}
