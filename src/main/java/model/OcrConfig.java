package model;

import java.io.Serializable;

/**
 * Parameters of one ID card OCR run, as the server hands them out.
 */
public class OcrConfig implements Serializable {
    /** 1 when the card is held upright. */
    public int isVertical;
    public int cardType;
    public String cType = "";
    public String url = "";
    public String bizToken = "";
    public String rsaKey = "";
}
