/*
 * IOException that carries an integer status alongside its message.
 */
package com.alvirel.netlib.global

import java.io.IOException

class NetStatusException(customMessage: String, val status: Int) : IOException(customMessage)
