/*
 * Prefix that turns an asset-relative path into a loadable file URL.
 */
package com.dradevio.util

/**
 * Asset 路径常量
 */
object AssetPaths {
    const val ASSET_BASE_URL = "file:///android_asset/"
}
