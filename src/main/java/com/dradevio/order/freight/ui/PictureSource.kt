/*
 * Supplies picture URLs; OrderActionHandler skips both the upload and the status request when this
 * returns null.
 */
package com.dradevio.order.freight.ui

/**
 * 图片获取回调类接口
 */
interface PictureSource {
    fun getPictureUrls(): List<String>?
}
