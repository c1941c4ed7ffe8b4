package com.dradevio.order.bean

/**
 * 附件
 */
class AttachmentFile(var type:Int, var fileUrl:String)
