package com.milanix.beltanex.worker.asyn.net

/**
 * JSON_DATA of the order attachment upload (uu_attachmentupload): the uploaded file URLs (joined)
 * for one order.
 */
class AttachmentUploadRequest(
    val driverId: String,
    val orderId: String,
    val urls: String,
    val aboutType: String,
    val count: Int
)
