/*
 * Returns the activity's lifecycle scope, which is cancelled when the activity is destroyed, or
 * null for a null activity.
 */
package com.dradevio.systemcore.net

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * Activity 作用域工具
 */
object ActivityScopes {
    @JvmStatic
    fun getActivityScope(activity: AppCompatActivity?): CoroutineScope? {
        return activity?.lifecycleScope
    }
}
