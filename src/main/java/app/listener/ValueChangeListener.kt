/*
 * Callback that receives nullable old and new string values plus an integer type.
 */
package app.listener

interface ValueChangeListener {
        fun onValueChanged(oldValue: String?, newValue: String?, originalType: Int)
    }
