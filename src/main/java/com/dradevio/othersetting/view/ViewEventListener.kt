package com.dradevio.othersetting.view

/**
 * Declares one no-argument click callback per settings entry, so the tapped entry is identified
 * only by which method is called.
 */
interface ViewEventListener {
    /*** 常驻地址  */
    fun onAddressClick()

    /*** 导航方式  */
    fun onNavModeClick()

    /*** 路径规划开关  */
    fun onRoutePlanClick()

    /*** 个性化语音  */
    fun onPersonalizedVoiceClick()

    /*** 交通工具  */
    fun onTransportClick()

    /*** 语音播报  */
    fun onVoiceBroadcastClick()

    /*** 滑动设置  */
    fun onSlideSettingClick()

    /*** 退出  */
    fun onAccessibilityClick()
}
