package splash.ad

/**
 * Result of the splash ad: 0 ended (or none shown), 1 shown, 3 clicked away from the splash.
 */
fun interface SplashCallback {
    fun onResult(status: Int)
}
