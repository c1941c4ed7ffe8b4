package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

/**
 * 创建 [UploadRequest] 的工厂方法集合。
 */
object UploadRequestFactory  {

    /**
     * 构建货运附件上传请求。
     *
     * @param files 文件本地路径。
     * @param orderId 订单号。
     * @param aboutType 附件类型。
     * @param driverId 司机 ID。
     */
    @JvmStatic
    fun create(
        files: List<String>,
        orderId: String,
        aboutType: String,
        driverId: String
    ): UploadRequest {
        // Both requests use action "5005", fileType 1, orderId and aboutType; only the second one
        // carries driverId. The photos are local paths: they are uploaded, then their URLs saved.
        return UploadRequest(
            OrderAboutRequest(
                "5005",
                1,
                orderId,
                aboutType
            ),
            DriverAboutOrderV2Request(
                "uu_freight_attachment_upload",
                "5005",
                1,
                orderId,
                aboutType,
                driverId
            ),
            files,
            true,
            true,
            true,
            "freightGoods"
        )
    }
}
