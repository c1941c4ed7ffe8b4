/*
 * Serializable record of an OCR outcome, returned as an activity result extra.
 */
package com.dradevio.tencent.ocr;

import java.io.Serializable;

public class OcrResult implements Serializable {
    public boolean success;
    public String code;
    public String message;
    public IdCardInfo ocrInfo;
}
