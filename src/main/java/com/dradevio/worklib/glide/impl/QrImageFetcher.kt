/*
 * Produces a QR bitmap for Glide by generating it synchronously inside loadData and reporting it
 * as local data. The bitmap's size and padding come from the model's own fields. A null model, or
 * a null result from the generator, ends in onLoadFailed instead of onDataReady.
 */
package com.dradevio.worklib.glide.impl

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import zxing.qrcode.QrCodeUtils

class QrImageFetcher(
    private val model: QrImage?,
    private val width: Int,
    private val height: Int
) : DataFetcher<Bitmap> {



    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        val requestParams = model
        if(requestParams == null){
            callback.onLoadFailed(Exception("No Data"))
            return
        }
        val qrCode = QrCodeUtils.createQrCode(requestParams.text,requestParams.width, requestParams.height, requestParams.padding)
        if (qrCode != null) {
            //这里拿到图片数据之后直接回调出去
            callback.onDataReady(qrCode)
        } else {
            //加载失败的话回调onLoadFailed
            callback.onLoadFailed(Exception("Create QR Code Failed !"))
        }
    }

    /**
     * Nothing is held between calls, because the whole load finishes inside loadData.
     */
    override fun cleanup() {}

    override fun cancel() {}
    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

}
