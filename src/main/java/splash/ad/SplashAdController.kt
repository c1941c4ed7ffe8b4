/*
 * Loads a splash ad into a container when AppAdAccessor's status is 1, reporting outcomes through
 * SplashCallback. showAd sizes the ad from the screen, creates the controller lazily, and wraps
 * the callback in SplashCallbackAdapter. In every other case it reports 0 at once. destroy
 * releases whatever controller showAd created.
 */
package splash.ad

import android.app.Activity
import android.view.ViewGroup
import com.alvirel.common.DeviceInfo
import com.dradevio.csjad.bean.CsjAdExtraOption
import com.dradevio.csjad.splash.CsjSplashAdController
import com.dradevio.splash.R
import com.dradevio.system.app.AppAdAccessor

class SplashAdController(val context: Activity) {

    /**
     * 开屏广告控制器
     */
    private var splashAd: CsjSplashAdController? = null

    /**
     * 创建广告拓展属性
     *
     * @param width  广告宽度
     * @param height 广告高度
     * @return 广告拓展属性
     */
    private fun createExtraOption(width: Int, height: Int): CsjAdExtraOption {
        // The ad link and id come from AppAdAccessor, and the width and height come from showAd.
        return CsjAdExtraOption(
            AppAdAccessor.getAppAdLink(),
            AppAdAccessor.getAppAdId(), "", "", 1, 0,
            width, height
        )
    }

    /**
     * 释放广告
     */
    fun destroy() {
        //释放广告
        splashAd?.destroy()
    }

    /**
     * 展示广告
     *
     * @param container 广告容器
     * @param callback  结果回调
     */
    fun showAd(container: ViewGroup?, callback: SplashCallback) {
        //判断广告开关
        if (AppAdAccessor.getAppAdStatus() == 1) {
            val splashListener = SplashCallbackAdapter(callback)
            val result = DeviceInfo.getScreenSize(context)
            // The height leaves room below the ad. On a 1080x1920 screen where content_100dp
            // resolves to 300 px, the option gets 1080x1620.
            val extraOption = createExtraOption(
                result[0],
                result[1] - context.resources.getDimensionPixelSize(R.dimen.content_100dp)
            )
            // With no container nothing loads, and the caller gets 0, the same result as a
            // disabled switch.
            if (container == null) {
                callback.onResult(0)
            } else {
                // Created only once, so later calls reuse it, tied to the first container passed.
                if (null == splashAd) {
                    //创建一个广告控制器
                    splashAd = CsjSplashAdController(context, container)
                }
                //加载广告
                splashAd?.load(extraOption, splashListener)
            }
        } else {
            callback.onResult(0)
        }

    }
}
