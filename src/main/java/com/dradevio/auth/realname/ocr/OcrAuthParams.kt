package com.dradevio.auth.realname.ocr

import params.BaseOcrParams

/**
 * Adds the ID number and real name to the base OCR params. Both start empty, never null.
 */
class OcrAuthParams : BaseOcrParams() {
    var idNum: String = ""      // 身份证

    var realName: String = ""   // 真实姓名
}
