/*
 * Adds the ID number and real name, both empty by default, to the OCR config.
 */
package com.dradevio.auth.realname.ocr

import model.OcrConfig

class OcrAuthParams : OcrConfig() {
    var idNum: String = ""      // 身份证

    var realName: String = ""   // 真实姓名
}
