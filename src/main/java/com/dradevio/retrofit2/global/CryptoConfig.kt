/*
 * Holds the shared constant string for the encrypt type.
 */
package com.dradevio.retrofit2.global

object CryptoConfig {
    const val ENCRYPT_TYPE = "encrypt"
}
