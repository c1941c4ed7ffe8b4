// Stand-in for Tencent Cloud ID-card OCR (com.tencent.cloud.huiyansdkocr, not served here; needs the camera and the vendor servers): an ID card read.
package com.tencent.cloud.huiyansdkocr.net;

public class EXIDCardResult {
    public String cardNum, name, address, nation, office, orderNo;
}
