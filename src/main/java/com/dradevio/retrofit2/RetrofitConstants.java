/*
 * Declares no constants; the private constructor stops anyone from creating instances.
 */
package com.dradevio.retrofit2;

public final class RetrofitConstants {
    private RetrofitConstants() {
    }
}
