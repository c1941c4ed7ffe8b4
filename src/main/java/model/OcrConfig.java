package model;

import java.io.Serializable;

/** Settings of one ID-card OCR, handed to KSOcrDispatchActivity under "config". */
public class OcrConfig implements Serializable {
    public int isVertical;
    public int cardType;
    public String cType;
    public String url;
    public String bizToken;
    public String rsaKey;
}
