/*
 * Resume and pause hooks: onResume2 is required, while onPause2 does nothing by default.
 */
package app.order.listener

interface LifecycleAware {
    fun onResume2()

    fun onPause2() {}
}
