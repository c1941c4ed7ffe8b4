package callback2

/**
 * Senders pass 1 with the transaction ID in message on success.
 */
interface ResultCallback {
    /**
     * 回调
     * @param result 1 表示成功，-1表示失败
     * @param errorCode 错误码
     * @param message 错误信息
     */
    fun onResult(result: Int, errorCode: Int, message: String?)
}
