package callback

/**
 * The red bag on the finished-order view was opened.
 */
fun interface RedBagOpenListener {
    fun onRedBagOpen()
}
