/*
 * Final class with no members; its private constructor prevents any instance.
 */
package com.dradevio.utils;

public final class UtilHolder {
    private UtilHolder() {
    }
}
