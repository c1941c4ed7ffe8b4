/*
 * Declares an activity that adds nothing to FunctionActivity; its onCreate only calls the
 * superclass.
 */
package com.dradevio.freight

import android.os.Bundle
import com.milanix.beltanex.worker.activity.FunctionActivity

class UuPushReceiverActivity : FunctionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
