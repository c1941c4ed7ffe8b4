package callback

/**
 * Answer of one gateway request; a failure is told with the tag the request was made under.
 */
abstract class ApiCallback<T>(val tag: String) {
    abstract fun onResponse(code: Int, response: T)

    abstract fun onFailure(tag: String, e: Exception)

    fun onFailure(e: Exception) {
        onFailure(tag, e)
    }
}
