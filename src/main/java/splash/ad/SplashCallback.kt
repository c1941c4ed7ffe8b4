package splash.ad

/**
 * 开屏广告结果回调：0 结束，1 展示中，3 被点击。
 */
fun interface SplashCallback {
    fun onResult(code: Int)
}
