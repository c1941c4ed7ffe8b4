/*
 * Receives the final OCR outcome; ocrInfo is null whenever success is false.
 */
package com.dradevio.tencent.ocr;

public interface OcrCallback {
    void onResult(boolean success, IdCardInfo ocrInfo, String code, String message);
}
