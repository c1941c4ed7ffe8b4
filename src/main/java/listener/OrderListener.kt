package listener

/** Told when a phone call started for an order is over. */
interface OrderListener {
    fun onCallFinished()
}
