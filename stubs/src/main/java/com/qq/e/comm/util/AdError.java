// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_AD = -1;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }
}
