package com.milanix.beltanex.worker.asyn.net

/**
 * JSON_DATA of the freight order attachment upload (uu_freight_attachment_upload, file/url/save):
 * the uploaded file URLs (joined) for one order.
 */
class FreightAttachmentUploadRequest(
    val driverId: String,
    val orderId: String,
    val urls: String,
    val aboutType: String,
    val count: Int
)
