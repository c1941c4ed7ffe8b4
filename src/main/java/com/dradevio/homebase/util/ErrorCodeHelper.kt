/*
 * Classifies numeric error codes: both codes accepted as transient are also recoverable, and
 * recoverable accepts one more.
 */
package com.dradevio.homebase.util

class ErrorCodeHelper {

    companion object{

        fun isTransientCode(errorCode: Int): Boolean {
            return errorCode == -30901003 || errorCode == -30901005
        }

        fun isRecoverableCode(error: Int): Boolean {
            return error == -30901003 || error == -30901004 || error == -30901005
        }

    }
}
