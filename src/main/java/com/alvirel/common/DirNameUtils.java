package com.alvirel.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File and directory names derived from URLs: the MD5 of the URL, so each URL keeps its own file. */
public final class DirNameUtils {
    private DirNameUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text; null counts as "". */
    public static String string2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getFileName(String url) {
        return string2MD5(url);
    }

    public static String toFileName(String url) {
        return string2MD5(url);
    }

    public static String fileNameOf(String url) {
        return string2MD5(url);
    }

    public static String getName(String url) {
        return string2MD5(url);
    }

    public static String toDirName(String url) {
        return string2MD5(url);
    }

    public static String getPicName(String url) {
        return string2MD5(url);
    }
}
