/*
 * A utility class that cannot be instantiated; the private constructor blocks creation and it
 * declares no members.
 */
package com.alvirel.tts;

public final class TtsUtil {

    private TtsUtil() {
    }
}
