/*
 * Holds no members; its private constructor prevents creating instances.
 */
package com.dradevio.systemfloating;

public final class FloatingUtils {
    private FloatingUtils() {
    }
}
