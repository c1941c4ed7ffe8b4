package model;

import java.io.Serializable;

/** Outcome of one ID-card OCR, returned under "extra_ocr_result". */
public class MegviiOcrResult implements Serializable {
    public boolean success;
    public String code;
    public String message;
    public String bizToken;
    public String realName;
    public String idNumber;
}
