package callback

/**
 * Gateway answer split in two: code 200 is success, any other code or a failure an error.
 */
abstract class SimpleApiCallback : ApiCallback<String>("") {
    abstract fun onSuccess(message: String)

    abstract fun onError(code: Int, e: Throwable?, message: String)

    override fun onResponse(code: Int, response: String) {
        if (code == 200) onSuccess(response) else onError(code, null, response)
    }

    override fun onFailure(tag: String, e: Exception) {
        onError(-1, e, e.message ?: "")
    }
}
