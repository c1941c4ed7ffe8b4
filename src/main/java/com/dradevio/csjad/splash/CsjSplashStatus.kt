package com.dradevio.csjad.splash

/**
 * Codes passed to CsjSplashListener.onStatus; CODE_TWO covers both errors and timeouts.
 */
object CsjSplashStatus {

    const val CODE_ONE = 1  //成功
    const val CODE_TWO = 2  //失败
    const val CODE_THREE = 3  //点击
}
