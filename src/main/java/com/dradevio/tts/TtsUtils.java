/*
 * Holds no members; the private constructor prevents creating instances.
 */
package com.dradevio.tts;

public final class TtsUtils {
    private TtsUtils() {
    }

}
