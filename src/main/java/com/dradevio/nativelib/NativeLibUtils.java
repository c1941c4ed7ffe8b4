/*
 * A class that cannot be instantiated; its private constructor is its only member.
 */
package com.dradevio.nativelib;

public final class NativeLibUtils {

    private NativeLibUtils() {
    }
}
