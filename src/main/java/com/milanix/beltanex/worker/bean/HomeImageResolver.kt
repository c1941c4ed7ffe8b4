/*
 * Looks up cached home-screen images and colour settings for a directory derived from a source
 * URL. The constructor maps the URL to a folder under the app cache and, if it holds
 * newConfig.json, parses that file. The path getters then check fixed file names in that folder,
 * and the colour properties read from the parsed JSON. A companion helper returns a skin URL only
 * while a SkinInfo's time window covers the current time.
 */
package com.milanix.beltanex.worker.bean

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.DirNameUtils
import com.alvirel.common.FileTextUtils
import com.dradevio.util.AnalyticsUtil
import com.dradevio.worklib.utils.DirUtils
import org.json.JSONObject
import java.io.File

class HomeImageResolver(// 上下文
    var context: Context, fromUrl: String?
) {
    /**
     * Stays null when fromUrl is null or empty, and then every path getter returns an empty
     * string.
     */
    var imageDir: File? = null
    /**
     * Null unless newConfig.json exists and parses as a JSON object; while null, both colour
     * properties return null.
     */
    var config: JSONObject? = null

    init {
        // A read or parse failure is printed and reported, which leaves config null; imageDir may
        // already be set, so the image getters can still work.
        try {
            if (!TextUtils.isEmpty(fromUrl)) {
                imageDir = File(DirUtils.getCacheDir(context), DirNameUtils.toDirName(fromUrl!!))
                val configFile = File(imageDir, "newConfig.json")
                if (configFile.exists()) {
                    val configContent = FileTextUtils.readFile(configFile)
                    config = JSONObject(configContent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
    }

    /**
     * Returns the absolute path of fileName inside imageDir only if the file exists right now.
     * Otherwise it returns an empty string, never null, so callers test for emptiness.
     */
    private operator fun get(fileName: String): String {
        if (imageDir != null) {
            val imageFile = File(imageDir, fileName)

            if (imageFile.exists()) {
                return imageFile.absolutePath
            }
        }
        return ""
    }

    /**
     * 头部第1张图路径
     */
    fun getHomeTop1Path(): String {
        return get("home_top_1@3x.png")
    }

    /**
     * 头部第2张图路径
     */
    fun getHomeTop2Path(): String {
        return get("home_top_2@3x.png")
    }

    /**
     * 头部第3张图路径
     */
    fun getHomeTop3Path(): String {
        return get("home_top_3@3x.png")
    }

    /**
     * 头部第4张图路径
     */
    fun getHomeTop4Path(): String {
        return get("home_top_4@3x.png")
    }

    /**
     * 头部第5张图路径
     */
    fun getHomeTop5Path(): String {
        return get("home_top_5@3x.png")
    }

    /**
     * 头部第6张图路径
     */
    fun getHomeTop6Path(): String {
        return get("home_top_6@3x.png")
    }

    /**
     * 头部第7张图路径
     */
    fun getHomeTop7Path(): String {
        return get("home_top_7@3x.png")
    }

    /**
     * 中部第1张图路径
     */
    fun getHomeCenter1Path(): String {
        return get("home_center_1@3x.png")
    }

    /**
     * 中部第2张图路径
     */
    fun getHomeCenter2Path(): String {
        return get("home_center_2@3x.png")
    }

    /**
     * 中部第3张图路径
     */
    fun getHomeCenter3Path(): String {
        return get("home_center_3@3x.png")
    }

    /**
     * 中部第4张图路径
     */
    fun getHomeCenter4Path(): String {
        return get("home_center_4@3x.png")
    }

    /**
     * 底部路径
     */
    fun getHomeBottomPath(): String {
        return get("home_bottom_1@3x.png")
    }

    /**
     * 首页头部背景图路径
     */
    fun getMainTopBgPath(): String {
        return get("main_top_bg470@3x.png")
    }

    /**
     * 侧拉头部path
     */
    fun getSlideTopBgPath(): String {
        return get("slide_top_bg470@3x.png")
    }

    /**
     * Null when no config was loaded, and an empty string when the key is absent.
     */
    val titleColor: String?
        /**
         * 首页头部导航栏文字颜色
         */
        get() = config?.optString("titleColor", "")

    /**
     * The JSON key read here is titleUnSelectorColor, with a capital S.
     */
    val titleUnselectorColor: String?
        /**
         * 首页头部导航栏默认文字颜色
         */
        get() = config?.optString("titleUnSelectorColor", "")

    companion object {

        /**
         * 皮肤在有效期内时返回其地址，否则返回空串
         */
        @JvmStatic
        fun getSkinPath(info: SkinInfo?): String {
            var path: String = ""
            if (info != null) {
                // Times are compared in epoch seconds, and both ends are inclusive. With startTime
                // 100 and endTime 200, a current second of 200 returns skinUrl and 201 returns an
                // empty string.
                val curTime = System.currentTimeMillis() / 1000
                if (curTime in info.startTime..info.endTime) {
                    path = info.skinUrl
                }
            }
            return path
        }
    }
}
