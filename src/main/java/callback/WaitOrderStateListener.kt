package callback

/** Service timer events of a wait-help order: the alert before the end and the overtime at the end. */
interface WaitOrderStateListener {
    fun onServiceEnding() {}

    fun onOvertime() {}
}
