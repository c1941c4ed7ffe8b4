/*
 * Holds the file names of map style assets for two map SDKs, plus one Int code.
 */
package com.milanix.beltanex.worker.global

object MapStyleFiles {
    const val CODE_1 = 1
    const val STYLE_AMAP_FILE = "style_amap1.txt"
    const val STYLE_BAIDU_FILE = "style_baidu1.sty"
}
