/*
 * A class that cannot be instantiated, with a private constructor and no other members.
 */
package com.dradevio.muteplayer;

public final class MutePlayerUtils {

    private MutePlayerUtils() {
    }

}
