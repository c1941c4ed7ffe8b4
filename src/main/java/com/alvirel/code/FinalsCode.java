package com.alvirel.code;

import android.content.Context;
import android.util.Base64;

/**
 * Encodes header values (the location header) as Base64 with the given flags.
 */
public class FinalsCode {

    public String base64Code(Context context, byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
