package com.dradevio.paylibs.alipay;

import java.util.Map;

/**
 * The map Alipay's payV2 returns: resultStatus ("9000" is paid), memo and result.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String message;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        message = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
