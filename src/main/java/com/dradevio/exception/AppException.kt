/*
 * Plain checked exception carrying only an optional message.
 */
package com.dradevio.exception

class AppException(message : String?) : Exception(message) {
}
