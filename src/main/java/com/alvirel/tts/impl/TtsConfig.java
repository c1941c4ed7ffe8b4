/*
 * Holds the credentials the engine hands to the synthesizer when it first builds it, so
 * setCredentials must run before that; it also toggles SDK logging.
 */
package com.alvirel.tts.impl;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

public class TtsConfig {
    public static String APP_ID = "YOUR_APP_ID";
    public static String API_KEY = "YOUR_API_KEY";
    public static String SECRET_KEY = "YOUR_SECRET_KEY";


    public static void setCredentials(String appId, String apiKey, String secretKey) {
        APP_ID = appId;
        API_KEY = apiKey;
        SECRET_KEY = secretKey;
    }


    public static void setLogEnabled(boolean printable) {
        LoggerProxy.printable(printable);
    }

}
