/*
 * Declares an activity that adds no behaviour; onCreate only calls FunctionActivity's version.
 */
package com.dradevio.push.activity

import android.os.Bundle
import com.milanix.beltanex.worker.activity.FunctionActivity

class UuPushReceiverActivity : FunctionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
