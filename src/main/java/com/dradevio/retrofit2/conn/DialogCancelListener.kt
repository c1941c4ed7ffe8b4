/*
 * Forwards a dialog cancel to its connection until clear() drops the reference, after which
 * cancels do nothing.
 */
package com.dradevio.retrofit2.conn

import android.content.DialogInterface

class DialogCancelListener<T> constructor(private var connection: BaseConnection<T>?) : DialogInterface.OnCancelListener {

    fun clear() {
        connection = null
    }

    override fun onCancel(dialog: DialogInterface?) {
        connection?.cancel()
    }

}
