/*
 * Error value passed to TtsListener.onError. getMessage turns a null or empty message into an
 * empty string, so the one-argument constructor yields an empty message.
 */
package com.dradevio.tts;

import android.text.TextUtils;

public class TtsError {

    int errorCode = 0;
    String message;

    public TtsError(int code, String msg) {
        errorCode = code;
        message = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return message;
    }

    public TtsError(int code) {
        errorCode = code;
    }
}
